/*
 * Parses one purchase's JSON into its fields, while keeping the JSON string and the signature
 * exactly as received.
 */
package com.dorvivia.swiperight.Utils.Billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the billing service reports it (its signed JSON and the signature).
 */
public class Purchase {
    final String mItemType;
    final String mOrderId;
    final String mSku;
    final String mDeveloperPayload;
    final String mToken;
    final String mOriginalJson;
    final String mSignature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        // Invalid JSON throws JSONException to the caller.
        JSONObject o = new JSONObject(mOriginalJson);
        mOrderId = o.optString("orderId");
        mSku = o.optString("productId");
        mDeveloperPayload = o.optString("developerPayload");
        // optString gives an empty string for a missing key, so a purchase without a token has an
        // empty token, which IabHelper.consume rejects.
        mToken = o.optString("purchaseToken");
        mSignature = signature;
    }

    public String getSku() { return mSku; }
    public String getOrderId() { return mOrderId; }
    public String getToken() { return mToken; }
    public String getOriginalJson() { return mOriginalJson; }
    public String getSignature() { return mSignature; }
    public String getDeveloperPayload() { return mDeveloperPayload; }
}
