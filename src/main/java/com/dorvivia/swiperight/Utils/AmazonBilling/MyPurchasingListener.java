/*
 * Receives the Amazon in-app purchasing callbacks and turns successful purchases into app state
 * held on the ApiClient singleton. A completed purchase either raises likesPerSwipe to 20 for the
 * swipe upgrade or adds a fixed number of likes to likesLeft, and each new value is also queued on
 * ApiClient's editor under a preference key and then applied. Receipts from a purchase-updates
 * response restore only the swipe upgrade. Product data responses are only logged, and user data
 * is kept in two fields.
 */
package com.dorvivia.swiperight.Utils.AmazonBilling;

import android.util.Log;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;
import com.dorvivia.swiperight.Utils.ApiClient;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MyPurchasingListener implements PurchasingListener {

    private static final String TAG = "MyPurchasingListener";

    /**
     * Set only by a successful user data response; both stay null until one arrives, and a failed
     * request leaves them unchanged.
     */
    private String currentUserId = null;
    private String currentMarketplace = null;

    @Override
    public void onUserDataResponse(UserDataResponse response) {
        final UserDataResponse.RequestStatus status = response.getRequestStatus();

        // Any status other than SUCCESSFUL or FAILED matches no case and has no effect.
        switch (status) {
            case SUCCESSFUL:
                currentUserId = response.getUserData().getUserId();
                currentMarketplace = response.getUserData().getMarketplace();
                break;
            case FAILED:
                break;
        }
    }

    @Override
    public void onProductDataResponse(ProductDataResponse response) {
        final ProductDataResponse.RequestStatus status = response.getRequestStatus();

        switch (status) {
            case SUCCESSFUL:

                // SKUs the store could not return are only logged at verbose level.
                Set<String> unavailableSkus = response.getUnavailableSkus();
                for (Iterator<String> it = unavailableSkus.iterator(); it.hasNext(); ) {
                    final String s = it.next();
                    Log.v(TAG, "Unavailable SKU:" + s);
                }

                final Map<String, Product> productData = response.getProductData();
                // One verbose log entry is written per returned product, with title, type, SKU,
                // price and description.
                for (String key : productData.keySet()) {
                    final Product product = productData.get(key);
                    Log.v(TAG, String.format("Product: %s\n Type: %s\n SKU: %s\n Price: %s\n Description: %s\n",
                            product.getTitle(), product.getProductType(), product.getSku(), product.getPrice(), product
                                    .getDescription()));
                }
                break;
            case FAILED:
                Log.v(TAG, "ProductDataRequestStatus: FAILED");
                break;
        }
    }

    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
        // Process purchases
        Set<Receipt> receipts = response.getReceipts();
        // Each amzn_20_swipe receipt re-applies the 20-likes-per-swipe setting and adds the SKU to
        // purchasedSkus; receipts for like packs change nothing here, and the response status is
        // not checked.
        for (Receipt r : receipts) {
            if (r.getSku().equals("amzn_20_swipe")) {
                ApiClient.getInstance().likesPerSwipe = 20;
                ApiClient.getInstance().mEditor.putInt("likes_per_swipe", ApiClient.getInstance().likesPerSwipe);
                ApiClient.getInstance().purchasedSkus.add("amzn_20_swipe");
            }

            // apply runs once per receipt, after any putInt queued for that receipt.
            ApiClient.getInstance().mEditor.apply();
        }
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse response) {
        final PurchaseResponse.RequestStatus status = response.getRequestStatus();

        switch (status) {
            case SUCCESSFUL:
                // The receipt's SKU decides which credit is granted.
                String sku = response.getReceipt().getSku();

                //save purchase.
                if (sku.equals("amzn_20_swipe")) {
                    ApiClient.getInstance().likesPerSwipe = 20;
                    ApiClient.getInstance().mEditor.putInt("likes_per_swipe", ApiClient.getInstance().likesPerSwipe);
                    ApiClient.getInstance().purchasedSkus.add("amzn_20_swipe");
                } else {
                    // Each like pack adds its count to the current balance and queues the new
                    // total under likes_left, e.g. a balance of 250 plus amzn_3000_likes gives
                    // 3250; amzn_16000_likes_special grants the same 16000 as amzn_16000_likes,
                    // and a SKU matching none of these adds nothing but is still reported
                    // fulfilled below.
                    if (sku.equals("amzn_1500_likes")) {
                        ApiClient.getInstance().likesLeft += 1500;
                        ApiClient.getInstance().mEditor.putInt("likes_left", ApiClient.getInstance().likesLeft);
                    } else if (sku.equals("amzn_3000_likes")) {
                        ApiClient.getInstance().likesLeft += 3000;
                        ApiClient.getInstance().mEditor.putInt("likes_left", ApiClient.getInstance().likesLeft);
                    } else if (sku.equals("amzn_7000_likes")) {
                        ApiClient.getInstance().likesLeft += 7000;
                        ApiClient.getInstance().mEditor.putInt("likes_left", ApiClient.getInstance().likesLeft);
                    } else if (sku.equals("amzn_16000_likes")) {
                        ApiClient.getInstance().likesLeft += 16000;
                        ApiClient.getInstance().mEditor.putInt("likes_left", ApiClient.getInstance().likesLeft);
                    } else if (sku.equals("amzn_40000_likes")) {
                        ApiClient.getInstance().likesLeft += 40000;
                        ApiClient.getInstance().mEditor.putInt("likes_left", ApiClient.getInstance().likesLeft);
                    } else if (sku.equals("amzn_16000_likes_special")) {
                        ApiClient.getInstance().likesLeft += 16000;
                        ApiClient.getInstance().mEditor.putInt("likes_left", ApiClient.getInstance().likesLeft);
                    }

                    // consumable likes are marked fulfilled; the swipe upgrade is an entitlement
                    PurchasingService.notifyFulfillment(response.getReceipt().getReceiptId(), FulfillmentResult.FULFILLED);
                }
                // Persists whichever values were queued above; the swipe upgrade branch sends no
                // fulfillment notice.
                ApiClient.getInstance().mEditor.apply();
            case FAILED:
                break;
        }
    }
}
