/*
 * Wraps a store connection for one-time items and subscriptions. startSetup must succeed first,
 * because it is the only place that sets service, and every other call goes through checkSetup,
 * which throws until then. Inventory queries and consumes run their store calls on a new thread,
 * while setup and purchases run theirs on the calling thread. In every case the listener is posted
 * through mainHandler, so it runs on the main thread after the calling method has returned. The
 * store's answer codes become IabResult objects, and getResponseDesc turns a code into readable
 * text.
 */
package com.ZensaLio.PhotoFocusPhotoEditor.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The app's client of the store: sets up, queries the offers and the owned items, buys and
 * consumes, and turns the store's answers into IabResult and Inventory. Listeners are called on
 * the main thread.
 */
public class BillingHelper {
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";
    // The store's answer could not be read.
    public static final int BAD_RESPONSE = -1002;

    /**
     * Indexed by the store's answer code, so code 0 is OK and code 8 is Item not owned;
     * getResponseDesc relies on this order.
     */
    private static final String[] RESPONSE_DESCRIPTIONS = {"OK", "User canceled",
            "Service unavailable", "Billing unavailable", "Item unavailable", "Developer error",
            "Error", "Item already owned", "Item not owned"};

    private final Context context;
    /**
     * Bound to the main looper, so every Runnable posted here, and so every listener call, runs on
     * the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until startSetup sees both item types supported; checkSetup throws while it is null.
     */
    private InAppBillingService service;
    /**
     * Read by debugLog; it stays off until enableDebugLogging(true) is called.
     */
    private boolean debugLogging;

    public interface InitListener {
        void onSetupFinished(IabResult result);
    }

    public interface QueryInventoryListener {
        void onQueryFinished(IabResult result, Inventory inv);
    }

    public interface PurchaseFinishedListener {
        void onPurchaseFinished(IabResult result, SkuDetails skuDetails);
    }

    public interface ConsumeFinishedListener {
        void onConsumeFinished(SkuDetails skuDetails, IabResult result);
    }

    public static class IabException extends Exception {
        IabException(String message) {
            super(message);
        }
    }

    public BillingHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
    }

    /**
     * Joins the code and its text: 3 gives "3:Billing unavailable", -1002 gives "-1002:Bad
     * response", and 9, like any other code outside the table, gives "9:Unknown".
     */
    public static String getResponseDesc(int code) {
        if (code >= 0 && code < RESPONSE_DESCRIPTIONS.length) {
            return code + ":" + RESPONSE_DESCRIPTIONS[code];
        }
        return code + (code == BAD_RESPONSE ? ":Bad response" : ":Unknown");
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    public void startSetup(final InitListener listener) {
        InAppBillingService store = new InAppBillingService(context);
        int response = store.isBillingSupported(ITEM_TYPE_INAPP);
        // Subscriptions are checked only when one-time items are supported, so the first failing
        // code is the one reported.
        if (response == InAppBillingService.RESULT_OK) {
            response = store.isBillingSupported(ITEM_TYPE_SUBS);
        }
        // The store is kept only when both checks pass; on failure service keeps its earlier
        // value, and the listener still gets the failing result.
        if (response == InAppBillingService.RESULT_OK) {
            service = store;
        }
        final IabResult result = new IabResult(response, "Billing setup");
        debugLog(result.toString());
        // Posted even when startSetup is called on the main thread, so the listener always runs
        // after startSetup returns.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSetupFinished(result);
            }
        });
    }

    /**
     * Reads the owned items of both types and, when querySkuDetails, the offers of itemSkus
     * (one-time items) and subsSkus (subscriptions).
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> itemSkus,
                                    final List<String> subsSkus, final QueryInventoryListener listener)
            throws IabException {
        // Checked on the calling thread, so a missing setup throws here and not inside the worker.
        checkSetup();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inv = new Inventory();
                IabResult result;
                try {
                    // Owned items of both types are read before any offers are added.
                    for (String type : new String[]{ITEM_TYPE_INAPP, ITEM_TYPE_SUBS}) {
                        for (String json : service.getPurchases(type)) {
                            inv.addSkuDetails(new SkuDetails(new JSONObject(json).getString("productId"), type));
                        }
                    }
                    if (querySkuDetails) {
                        addOffers(inv, ITEM_TYPE_INAPP, itemSkus);
                        addOffers(inv, ITEM_TYPE_SUBS, subsSkus);
                    }
                    result = new IabResult(InAppBillingService.RESULT_OK, "Inventory refreshed");
                } catch (JSONException e) {
                    result = new IabResult(BAD_RESPONSE, e.getMessage());
                }
                // Copied into a final local because the posted Runnable can only capture
                // effectively final variables.
                final IabResult queryResult = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryFinished(queryResult, inv);
                    }
                });
            }
        }).start();
    }

    /**
     * Each answer is parsed as JSON and must carry productId, title and price; otherwise getString
     * throws and the whole query ends with BAD_RESPONSE.
     */
    private void addOffers(Inventory inv, String type, List<String> skus) throws JSONException {
        for (String json : service.getSkuDetails(type, skus)) {
            JSONObject offer = new JSONObject(json);
            inv.addPurchase(new ProductInfo(offer.getString("productId"), offer.getString("title"),
                    offer.getString("price")));
        }
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   PurchaseFinishedListener listener, String extraData) throws IabException {
        launch(sku, ITEM_TYPE_INAPP, listener);
    }

    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode,
                                               PurchaseFinishedListener listener, String extraData) throws IabException {
        launch(sku, ITEM_TYPE_SUBS, listener);
    }

    /**
     * Runs the store call synchronously on the calling thread; only the listener call is deferred.
     */
    private void launch(String sku, String type, final PurchaseFinishedListener listener) throws IabException {
        checkSetup();
        int response = service.buy(sku, type);
        final IabResult result = new IabResult(response, "Purchase of " + sku);
        // The listener gets a SkuDetails for the bought item only on success and null otherwise,
        // so it must check the result before using it.
        final SkuDetails bought = result.isSuccess() ? new SkuDetails(sku, type) : null;
        debugLog(result.toString());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseFinished(result, bought);
            }
        });
    }

    public void consumeAsync(final SkuDetails skuDetails, final ConsumeFinishedListener listener) throws IabException {
        checkSetup();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The consume call runs on the worker thread; the listener receives the same
                // skuDetails it was given, so it can tell which item finished.
                final IabResult result = new IabResult(service.consume(skuDetails.getSku()),
                        "Consume of " + skuDetails.getSku());
                debugLog(result.toString());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeFinished(skuDetails, result);
                    }
                });
            }
        }).start();
    }

    private void checkSetup() throws IabException {
        if (service == null) {
            throw new IabException("Billing is not set up");
        }
    }

    private void debugLog(String message) {
        if (debugLogging) {
            Log.d("BillingHelper", message);
        }
    }
}
