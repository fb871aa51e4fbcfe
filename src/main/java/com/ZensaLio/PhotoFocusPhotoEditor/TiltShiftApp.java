/*
 * Holds app-wide setup and purchase state. On start it clears Glide's memory cache on the main
 * thread and its disk cache on a background thread, initializes the mobile ads SDK and begins
 * billing setup. Billing runs as a chain of callbacks: startSetup, then an inventory query whose
 * listener writes three booleans ("monthly", "adfree", "buyall") into the default
 * SharedPreferences. purchase() opens a progress dialog and launches a purchase flow; its listener
 * updates the same flags, dismisses the dialog and reports to the caller's ItemClickListener.
 * Adapters and activities cast getApplicationContext() to this class and read the flags through
 * hasSubscription() and hasAnyPurchase() to decide which items are locked and whether ads show.
 */
package com.ZensaLio.PhotoFocusPhotoEditor;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ZensaLio.PhotoFocusPhotoEditor.billing.BillingHelper;
import com.ZensaLio.PhotoFocusPhotoEditor.billing.IabResult;
import com.ZensaLio.PhotoFocusPhotoEditor.billing.Inventory;
import com.ZensaLio.PhotoFocusPhotoEditor.billing.SkuDetails;
import com.ZensaLio.PhotoFocusPhotoEditor.listener.ItemClickListener;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

public class TiltShiftApp extends Application {

    /**
     * These strings are compared with equals against the SKU returned by billing callbacks, and
     * purchase() picks the flow type by matching SKU_MONTHLY, so a change here must stay in step
     * with the query lists and both listeners.
     */
    public static String SKU_MONTHLY = "com.zensalio.photofocusphotoeditor.monthly";
    public static String SKU_ADFREE = "com.zensalio.photofocusphotoeditor.adfree";
    public static String SKU_BUYALL = "com.zensalio.photofocusphotoeditor.buyall";

    private boolean upgraded;

    /**
     * Both are created in initBilling(). Every setter below writes through this one shared editor
     * and calls apply(), which updates the in-memory preferences at once, so the getters see the
     * new value immediately while the disk write finishes later.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private BillingHelper billingHelper;
    private String publicKey;
    /**
     * Holds the last successful inventory result; it is null until the first query succeeds.
     */
    public Inventory inventory;
    /**
     * Holds the callback from the most recent purchase() call; each call replaces it, so only the
     * latest caller hears the outcome.
     */
    private ItemClickListener purchaseListener;
    private ProgressDialog progressDialog;

    // Clears the image disk cache off the main thread
    Runnable initTask = new Runnable() {
        @Override
        public void run() {
            // Glide requires clearDiskCache to be called off the main thread, which is why it runs
            // through initTask on a new Thread.
            Glide.get(TiltShiftApp.this).clearDiskCache();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // clearMemory must run on the main thread, so it stays inline while the disk cache is
        // cleared in the background.
        Glide.get(this).clearMemory();

        new Thread(initTask).start();

        MobileAds.initialize(this, getString(R.string.admobAdId));

        // initBilling creates prefs and prefsEditor, so every purchase getter and setter depends
        // on this having run; Application.onCreate runs before any activity is created.
        initBilling();
    }

    /**
     * On failure it dismisses the dialog and reports false. On success it matches the returned SKU
     * against each constant; on a match it stores that flag, dismisses the dialog and reports
     * true. Example: buying SKU_ADFREE stores "adfree"=true, so hasAnyPurchase() becomes true and
     * ads stop, but hasSubscription() stays false and premium filters and frames stay locked.
     */
    BillingHelper.PurchaseFinishedListener purchaseFinishedListener = new BillingHelper.PurchaseFinishedListener() {
       @Override
       public void onPurchaseFinished(IabResult iabResult, SkuDetails skuDetails) {
           if (billingHelper == null) return;
           if (iabResult.isFailure()) {
               Log.d("Error purchasing: ", "" + iabResult);
               progressDialog.dismiss();
               if (purchaseListener != null) {
                   purchaseListener.onItemClick(false);
               }
           }
           // The three SKU checks are independent ifs, but because the constants differ at most
           // one can match a given purchase.
           if (iabResult.isSuccess()) {

               if (skuDetails.getSku().equals(SKU_MONTHLY)) {
                   Log.d("Thank you for upgrade", "");
                   upgraded = true;
                   setMonthlyPurchased(true);
                   progressDialog.dismiss();
                   if (purchaseListener != null) {
                       purchaseListener.onItemClick(true);
                   }
               }

               if (skuDetails.getSku().equals(SKU_ADFREE)) {
                   Log.d("Thank you for upgrade", "");
                   upgraded = true;
                   setAdFreePurchased(true);
                   progressDialog.dismiss();
                   if (purchaseListener != null) {
                       purchaseListener.onItemClick(true);
                   }
               }

               if (skuDetails.getSku().equals(SKU_BUYALL)) {
                   Log.d("Thank you for upgrade", "");
                   upgraded = true;
                   setBuyAllPurchased(true);
                   progressDialog.dismiss();
                   if (purchaseListener != null) {
                       purchaseListener.onItemClick(true);
                   }
               }
           }
       }


    };

    /**
     * Reads the key from resources and starts asynchronous setup. On success it queries
     * SKU_MONTHLY in one list and SKU_ADFREE with SKU_BUYALL in the other. A setup failure is only
     * logged, so the flags keep whatever values were last stored in preferences.
     */
    private void initBilling() {

        publicKey = getResources().getString(R.string.base64Key);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = prefs.edit();

        billingHelper = new BillingHelper(TiltShiftApp.this, publicKey);
        billingHelper.enableDebugLogging(false);
        billingHelper.startSetup(new BillingHelper.InitListener() {

            @Override
            public void onSetupFinished(IabResult result) {

                if (!result.isSuccess()) {
                    Log.d("billing", "" + result.isSuccess());
                }
                else if (result.isSuccess()) {

                    Log.d("billing", "" + result.isSuccess());

                    List<String> mSubSkuList = new ArrayList<String>();
                    List<String> mProductSkuList = new ArrayList<String>();

                    mProductSkuList.add(SKU_MONTHLY);

                    mSubSkuList.add(SKU_ADFREE);
                    mSubSkuList.add(SKU_BUYALL);

                    try {
                        // The result arrives in queryInventoryListener. An IabException is only
                        // printed, and the stored flags stay unchanged.
                        billingHelper.queryInventoryAsync(true, mSubSkuList, mProductSkuList, queryInventoryListener);
                    } catch (BillingHelper.IabException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    public BillingHelper getBillingHelper() {
        return billingHelper;
    }

    /**
     * On success it keeps inv and rewrites every flag from inv.hasDetails, so the stored state
     * follows the latest query. On failure it returns early and the earlier flags remain.
     */
    BillingHelper.QueryInventoryListener queryInventoryListener = new BillingHelper.QueryInventoryListener() {

        @Override
        public void onQueryFinished(IabResult result, Inventory inv) {
            Log.d("PAY", "Query inventory finished.");
            if (billingHelper == null) return;
            if (result.isFailure()) {
                Log.d("result", "" + result);
                return;
            } else if (result.isSuccess()) {

                inventory = inv;

                Log.d("Purchase Value", "" + inv.hasDetails(SKU_MONTHLY));
                Log.d("Purchase Value", "" + inv.hasDetails(SKU_ADFREE));
                Log.d("Purchase Value", "" + inv.hasDetails(SKU_BUYALL));
                // Example: if the query has no details for SKU_MONTHLY, "monthly" is written false
                // even when an earlier purchase callback had set it true.
                if (inv.hasDetails(SKU_MONTHLY)) {
                    setMonthlyPurchased(true);
                } else {
                    setMonthlyPurchased(false);
                }

                if (inv.hasDetails(SKU_ADFREE)) {
                    setAdFreePurchased(true);
                } else {
                    setAdFreePurchased(false);
                }

                if (inv.hasDetails(SKU_BUYALL)) {
                    setBuyAllPurchased(true);
                } else {
                    setBuyAllPurchased(false);
                }

                String primumpurshase = SKU_ADFREE;
                SkuDetails skSubPremiumPurshase = inventory.getSkuDetails(primumpurshase);
                final String buyAll = SKU_BUYALL;
                SkuDetails skSubBuyAll = inventory.getSkuDetails(buyAll);
                String month = SKU_MONTHLY;
                SkuDetails skMonth = inventory.getSkuDetails(month);

                // An owned buy-all item is consumed and all purchase flags are reset
                if (skSubBuyAll != null) {

                    try {
                        // The finish callback clears all three flags before it looks at result, so
                        // they are reset whether or not the consume succeeds. This overrides the
                        // "buyall"=true written just above from the same inventory.
                        billingHelper.consumeAsync(skSubBuyAll, new BillingHelper.ConsumeFinishedListener() {
                            @Override
                            public void onConsumeFinished(SkuDetails skuDetails, IabResult result) {
                                setBuyAllPurchased(false);
                                setMonthlyPurchased(false);
                                setAdFreePurchased(false);
                                if (result.isSuccess()) {
                                    Log.d("Sucess", "Done");
                                }
                            }

                        });
                    } catch (BillingHelper.IabException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Monthly goes through the subscription flow and every other SKU through the regular purchase
     * flow; both report to purchaseFinishedListener. Each call replaces progressDialog and
     * purchaseListener, and a launch IabException is only printed.
     */
    public void purchase(Activity activity, String skuName, ItemClickListener purchaseListener) {
        this.purchaseListener = purchaseListener;
        progressDialog = ProgressDialog.show(activity, "Please wait", "Upgrade transaction in process", true);
        try {
            if (skuName.equals(SKU_MONTHLY)) {
                billingHelper.launchSubscriptionPurchaseFlow(activity, skuName, 5104, purchaseFinishedListener, "");
            } else {
                billingHelper.launchPurchaseFlow(activity, skuName, 5104, purchaseFinishedListener, "");
            }
        } catch (BillingHelper.IabException e) {
            e.printStackTrace();
        }
    }

    /**
     * The three setters share the same editor and write the keys that the matching getters read
     * with a default of false.
     */
    public void setMonthlyPurchased(boolean isPurshased) {
        prefsEditor.putBoolean("monthly", isPurshased);
        prefsEditor.apply();
    }
    public void setAdFreePurchased(boolean isPurshased) {
        prefsEditor.putBoolean("adfree", isPurshased);
        prefsEditor.apply();
    }
    public boolean isMonthlyPurchased() {
        return prefs.getBoolean("monthly", false);
    }
    public void setBuyAllPurchased(boolean isPurshased) {
        prefsEditor.putBoolean("buyall", isPurshased);
        prefsEditor.apply();
    }

    public boolean isAdFreePurchased() {
        return prefs.getBoolean("adfree", false);
    }
    public boolean isBuyAllPurchased() {
        return prefs.getBoolean("buyall", false);
    }

    /**
     * Counts only buy-all or monthly; ad-free alone returns false. The adapters use this to unlock
     * paid items.
     */
    public boolean hasSubscription() {
        return  isBuyAllPurchased() || isMonthlyPurchased();
    }

    /**
     * Counts any of the three flags, including ad-free. BaseActivity uses this to skip both
     * loading and showing interstitials.
     */
    public boolean hasAnyPurchase() {
        return isBuyAllPurchased() || isMonthlyPurchased() || isAdFreePurchased();
    }
}
