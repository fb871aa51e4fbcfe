/*
 * Immutable holder for one offer read from the store; only code in the billing package can create
 * it, and all three values are fixed at construction.
 */
package com.ZensaLio.PhotoFocusPhotoEditor.billing;

/**
 * An item offered for sale, with the store's title ("Title (App)") and price.
 */
public class ProductInfo {
    private final String sku;
    private final String title;
    private final String price;

    ProductInfo(String sku, String title, String price) {
        this.sku = sku;
        this.title = title;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
