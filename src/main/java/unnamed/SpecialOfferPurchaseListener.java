/*
 * Handles the end of a purchase on the special-offer screen. Failures are only logged. A purchase
 * that passes the activity's validity check is tracked twice: once by SKU and once with its order
 * ID and token. Only "16000_likes_special" is sent for consumption, which is where the likes are
 * credited. A purchase that fails the check produces no event.
 */
package unnamed;

import android.util.Log;

import com.dorvivia.swiperight.Activity.SpecialOfferActivity;
import com.dorvivia.swiperight.Utils.Billing.IabHelper;
import com.dorvivia.swiperight.Utils.Billing.IabResult;
import com.dorvivia.swiperight.Utils.Billing.Purchase;
import com.dorvivia.swiperight.Utils.EventTracker;

public class SpecialOfferPurchaseListener implements IabHelper.OnIabPurchaseFinishedListener {
    final SpecialOfferActivity activity;

    public SpecialOfferPurchaseListener(SpecialOfferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase info) {

        if (result.isFailure()) {
            Log.d("IN APP PURCHASES", "Error purchasing: " + result);
        }
        else if (activity.isPurchaseValid(info)){
            if (info.getSku().equals("16000_likes_special")) {
                // Consumption is asynchronous; the activity's consume listener finishes the flow
                // later, so no likes are granted here.
                activity.billingHelper.consumeAsync(info, activity.consumeFinishedListener);
            }
            String sku = info.getSku();
            EventTracker.track(activity.tracker, true, "Items", "Buy Confirmed", sku);
            // The second event joins SKU, order ID and token with " - " so one entry identifies
            // the exact order.
            EventTracker.track(activity.tracker, true, "Items", "Buy Confirmed - Order Details", sku + " - " + info.getOrderId() + " - " + info.getToken());
        }
    }
}
