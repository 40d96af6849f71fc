package com.dorvivia.swiperight.Utils.Billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An item's details (sku and price) as the billing service lists them.
 */
public class SkuDetails {
    final String mSku;
    final String mPrice;

    SkuDetails(String jsonSkuDetails) throws JSONException {
        JSONObject o = new JSONObject(jsonSkuDetails);
        mSku = o.optString("productId");
        mPrice = o.optString("price");
    }

    public String getPrice() { return mPrice; }
}
