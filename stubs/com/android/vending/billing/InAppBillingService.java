// Stand-in for Google Play's in-app billing service, which can't be had here. It offers every SKU
// asked for, titled in the store's form "Title (App)" and priced, answers every purchase as
// cancelled, and owns nothing: only a test's own call to setOwned marks an item owned.
package com.android.vending.billing;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InAppBillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    // The account's owned SKUs and their types.
    private static final Map<String, String> owned = new HashMap<>();

    private final String appName;

    public InAppBillingService(Context context) {
        appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static synchronized void setOwned(String sku, String type, boolean isOwned) {
        if (isOwned) {
            owned.put(sku, type);
        } else {
            owned.remove(sku);
        }
    }

    /**
     * Answers OK for any type, where Play can answer that billing is unavailable.
     */
    public int isBillingSupported(String type) {
        return RESULT_OK;
    }

    /** The listing of each SKU, as JSON with productId, type, title and price. */
    public List<String> getSkuDetails(String type, List<String> skus) throws JSONException {
        List<String> details = new ArrayList<>();
        for (String sku : skus) {
            String name = sku.substring(sku.lastIndexOf('.') + 1);
            // The title is the SKU's last dotted part capitalised, so a.b.gold gives Gold (app
            // label), and every SKU costs $1.99; Play gives each product its own.
            details.add(new JSONObject()
                    .put("productId", sku)
                    .put("type", type)
                    .put("title", Character.toUpperCase(name.charAt(0)) + name.substring(1) + " (" + appName + ")")
                    .put("price", "$1.99")
                    .toString());
        }
        return details;
    }

    /** The owned SKUs of that type, as JSON with productId. */
    public synchronized List<String> getPurchases(String type) throws JSONException {
        List<String> purchases = new ArrayList<>();
        for (Map.Entry<String, String> item : owned.entrySet()) {
            if (item.getValue().equals(type)) {
                purchases.add(new JSONObject().put("productId", item.getKey()).toString());
            }
        }
        return purchases;
    }

    public int buy(String sku, String type) {
        return RESULT_USER_CANCELED;
    }

    public synchronized int consume(String sku) {
        return owned.remove(sku) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }
}
