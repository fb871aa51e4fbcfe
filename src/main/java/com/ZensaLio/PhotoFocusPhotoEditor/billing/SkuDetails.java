/*
 * Immutable pair of item id and type, created only inside the billing package after a purchase or
 * an owned-items query.
 */
package com.ZensaLio.PhotoFocusPhotoEditor.billing;

/**
 * An owned item and its type, "inapp" or "subs".
 */
public class SkuDetails {
    private final String sku;
    private final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }
}
