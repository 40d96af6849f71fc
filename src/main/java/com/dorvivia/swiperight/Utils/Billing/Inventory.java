package com.dorvivia.swiperight.Utils.Billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The owned purchases and the item details that an inventory query returned.
 */
public class Inventory {
    final Map<String, SkuDetails> mSkuMap = new HashMap<>();
    final Map<String, Purchase> mPurchaseMap = new HashMap<>();

    /** Returns the details of the sku, or null when unknown. */
    public SkuDetails getSkuDetails(String sku) { return mSkuMap.get(sku); }

    /** Returns the purchase of the sku, or null when not owned. */
    public Purchase getPurchase(String sku) { return mPurchaseMap.get(sku); }

    void addSkuDetails(SkuDetails d) { mSkuMap.put(d.mSku, d); }
    void addPurchase(Purchase p) { mPurchaseMap.put(p.getSku(), p); }
}
