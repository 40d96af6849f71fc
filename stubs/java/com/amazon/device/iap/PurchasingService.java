// Stand-in for the Amazon in-app purchasing service: answers unpaid (no receipts, nothing for sale, every purchase FAILED).
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class PurchasingService {
    static final UserData LOCAL_USER = new UserData("local-user", "US");

    static PurchasingListener listener;

    private PurchasingService() {
    }

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    public static RequestId getUserData() {
        final UserDataResponse response = new UserDataResponse(UserDataResponse.RequestStatus.SUCCESSFUL, LOCAL_USER);
        return answer(new Runnable() {
            @Override
            public void run() {
                listener.onUserDataResponse(response);
            }
        });
    }

    public static RequestId getPurchaseUpdates(boolean reset) {
        // reset is ignored and the response never holds a receipt, whereas Amazon returns the
        // user's receipts, starting from the first when reset is true.
        final PurchaseUpdatesResponse response = new PurchaseUpdatesResponse(new HashSet<Receipt>());
        return answer(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseUpdatesResponse(response);
            }
        });
    }

    public static RequestId getProductData(Set<String> skus) {
        // Every requested SKU is reported unavailable with no product data, whereas Amazon returns
        // details for the SKUs it knows.
        final ProductDataResponse response = new ProductDataResponse(ProductDataResponse.RequestStatus.SUCCESSFUL,
                new HashSet<String>(skus), new HashMap<String, Product>());
        return answer(new Runnable() {
            @Override
            public void run() {
                listener.onProductDataResponse(response);
            }
        });
    }

    public static RequestId purchase(String sku) {
        final PurchaseResponse response = new PurchaseResponse(PurchaseResponse.RequestStatus.FAILED, LOCAL_USER, null);
        return answer(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseResponse(response);
            }
        });
    }

    /** Nothing is ever bought here, so there is nothing to record. */
    public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
    }

    /** Hands the answer to the registered listener on the main thread. */
    private static RequestId answer(final Runnable call) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(call);
        }
        return new RequestId();
    }
}
