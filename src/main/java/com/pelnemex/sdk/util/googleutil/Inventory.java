package com.pelnemex.sdk.util.googleutil;

import java.util.HashMap;
import java.util.Map;

/** Owned purchases and product details, each by sku, as one query found them. */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();
    private final Map<String, ProductDetails> skuDetails = new HashMap<String, ProductDetails>();

    /** The owned purchase of sku, or null. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    /** The details of sku, or null when they were not asked for or not found. */
    public ProductDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    void addSkuDetails(ProductDetails details) {
        skuDetails.put(details.getSku(), details);
    }
}
