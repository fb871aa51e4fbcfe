/*
 * Holds product purchases and SKU details in two maps keyed by SKU. The maps are filled only
 * through the package-private add methods and read through the public getters.
 */
package com.ZensaLio.PhotoFocusPhotoEditor.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Inventory {
    Map<String, ProductInfo> purchaseMap = new HashMap<>();
    Map<String, SkuDetails> skuDetailsMap = new HashMap<>();

    Inventory() {
    }

    public ProductInfo getPurchase(String sku) {

        return this.purchaseMap.get(sku);
    }

    void addSkuDetails(SkuDetails d) {
        // A later entry with the same SKU replaces the earlier one; the same holds for purchases.
        this.skuDetailsMap.put(d.getSku(), d);
    }

    void addPurchase(ProductInfo p) {
        this.purchaseMap.put(p.getSku(), p);
    }

    public SkuDetails getSkuDetails(String sku) {
        return this.skuDetailsMap.get(sku);
    }

    public boolean hasDetails(String sku) {
        return this.skuDetailsMap.containsKey(sku);
    }

    /**
     * Scans every detail entry and keeps the SKUs whose type string equals the argument. The
     * result follows HashMap iteration order, not insertion order, and is an empty list when
     * nothing matches.
     */
    List<String> getSkusOfType(String type) {
        List<String> result = new ArrayList<>();
        Iterator skuDetailsIt = this.skuDetailsMap.values().iterator();

        while (skuDetailsIt.hasNext()) {
            SkuDetails d = (SkuDetails) skuDetailsIt.next();
            // Each stored detail needs a non-null type for this comparison.
            if (d.getType().equals(type)) {
                result.add(d.getSku());
            }
        }

        return result;
    }
}
