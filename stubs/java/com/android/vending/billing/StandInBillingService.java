// Stand-in for the Play billing service: lists the app's items with prices and answers unpaid (nothing owned, every purchase cancelled).
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInBillingService extends IInAppBillingService.Stub {
    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELED = 1;
    static final int RESULT_DEVELOPER_ERROR = 5;
    static final int RESULT_ITEM_NOT_OWNED = 8;

    /** The in-app items the app sells, with their prices. */
    static final Map<String, String> PRICES = new LinkedHashMap<>();

    static {
        PRICES.put("500_likes", "$0.99");
        PRICES.put("3000_likes", "$2.99");
        PRICES.put("7500_likes", "$4.99");
        PRICES.put("7500_likes_special", "$2.99");
        PRICES.put("20000_likes", "$9.99");
        PRICES.put("v2_1500_likes", "$0.99");
        PRICES.put("v2_3000_likes", "$1.99");
        PRICES.put("v2_7000_likes", "$3.99");
        PRICES.put("v2_16000_likes", "$7.99");
        PRICES.put("v2_40000_likes", "$14.99");
        PRICES.put("16000_likes_special", "$4.99");
        PRICES.put("20_swipe", "$2.99");
        PRICES.put("has_recip_like", "$1.99");
        PRICES.put("ultimate_mode", "$19.99");
        PRICES.put("profile_review", "$4.99");
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return RESULT_OK;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle answer = new Bundle();
        ArrayList<String> skus = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (skus == null) {
            answer.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
            return answer;
        }
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skus) {
            String price = PRICES.get(sku);
            // Play also returns details for subs SKUs; here any type but inapp gives an empty
            // list.
            if (price == null || !"inapp".equals(type)) {
                continue;
            }
            try {
                details.add(new JSONObject().put("productId", sku).put("type", type).put("price", price)
                        .put("title", sku).put("description", sku).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    /** No purchase screen: the buyer always backs out. */
    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        // Play answers 0 with a BUY_INTENT PendingIntent; here code 1 comes back without any
        // intent.
        answer.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
        return answer;
    }

    /** Nothing is ever owned. */
    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return answer;
    }

    /** No token belongs to an owned item. */
    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        // Play consumes an owned token and returns 0; here every token gives 8, item not owned.
        return RESULT_ITEM_NOT_OWNED;
    }
}
