/*
 * On a successful consume, adds the number of likes tied to the purchase's sku to ApiClient's
 * shared likesLeft counter. It writes the new total under "likes_left" through mEditor and applies
 * the editor once at the end. A "profile_review" sku instead triggers getUserProfile, with a flag
 * chosen from the order id. A failed result changes nothing.
 */
package unnamed;

import com.dorvivia.swiperight.Utils.ApiClient;
import com.dorvivia.swiperight.Utils.Billing.BillingHelper;
import com.dorvivia.swiperight.Utils.Billing.IabHelper;
import com.dorvivia.swiperight.Utils.Billing.IabResult;
import com.dorvivia.swiperight.Utils.Billing.Purchase;
import com.swipethat.autoliker.R;

public class LikesPurchaseListener implements IabHelper.OnConsumeFinishedListener {

    final BillingHelper helper;

    public LikesPurchaseListener(BillingHelper helper) {
        this.helper = helper;

    }


    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {
        if (result.isSuccess()) {
            // Handle all consumables
            if (purchase.getSku().equals("500_likes")) {
                // Example: with likesLeft at 100, a 500_likes purchase makes it 600, and 600 is
                // stored under likes_left.
                ApiClient.getInstance().likesLeft += 500;
                ApiClient.getInstance().mEditor.putInt("likes_left", ApiClient.getInstance().likesLeft);
            } else if (purchase.getSku().equals("3000_likes")) {
                ApiClient.getInstance().likesLeft += 3000;
                ApiClient.getInstance().mEditor.putInt("likes_left", ApiClient.getInstance().likesLeft);
            } else if (purchase.getSku().equals("7500_likes")) {
                ApiClient.getInstance().likesLeft += 7500;
                ApiClient.getInstance().mEditor.putInt("likes_left", ApiClient.getInstance().likesLeft);
            } else if (purchase.getSku().equals("20000_likes")) {
                ApiClient.getInstance().likesLeft += 20000;
                ApiClient.getInstance().mEditor.putInt("likes_left", ApiClient.getInstance().likesLeft);
            } else if (purchase.getSku().equals("7500_likes_special")) {
                ApiClient.getInstance().likesLeft += 7500;
                ApiClient.getInstance().mEditor.putInt("likes_left", ApiClient.getInstance().likesLeft);

            } else if (purchase.getSku().equals("v2_1500_likes")) {
                ApiClient.getInstance().likesLeft += 1500;
                ApiClient.getInstance().mEditor.putInt("likes_left", ApiClient.getInstance().likesLeft);
            } else if (purchase.getSku().equals("v2_3000_likes")) {
                ApiClient.getInstance().likesLeft += 3000;
                ApiClient.getInstance().mEditor.putInt("likes_left", ApiClient.getInstance().likesLeft);
            } else if (purchase.getSku().equals("v2_7000_likes")) {
                ApiClient.getInstance().likesLeft += 7000;
                ApiClient.getInstance().mEditor.putInt("likes_left", ApiClient.getInstance().likesLeft);
            } else if (purchase.getSku().equals("v2_16000_likes")) {
                ApiClient.getInstance().likesLeft += 16000;
                ApiClient.getInstance().mEditor.putInt("likes_left", ApiClient.getInstance().likesLeft);
            } else if (purchase.getSku().equals("v2_40000_likes")) {
                ApiClient.getInstance().likesLeft += 40000;
                ApiClient.getInstance().mEditor.putInt("likes_left", ApiClient.getInstance().likesLeft);
            } else if (purchase.getSku().equals("profile_review")) {
                // If the order id contains the merchant_id string resource, getUserProfile gets
                // false; any other order id gets true.
                if (purchase.getOrderId().contains(helper.activity.getResources().getString(R.string.merchant_id))) {
                    ApiClient.getInstance().getUserProfile(helper.activity, false);
                } else {
                    ApiClient.getInstance().getUserProfile(helper.activity, true);
                }
            }

            // One apply covers whichever putInt ran. It also runs for profile_review and unknown
            // skus, where nothing was put.
            ApiClient.getInstance().mEditor.apply();
        }

    }


}
