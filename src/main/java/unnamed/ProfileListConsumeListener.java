/*
 * Credits likes after the billing helper finishes consuming a purchase from the profile list. On
 * success, the consumed SKU is mapped to a fixed like count, which is added to ApiClient's
 * likesLeft and staged under "likes_left". The change is applied once after the whole chain. A
 * failed consume only sends an error event with the result text through the activity's tracker.
 */
package unnamed;

import com.dorvivia.swiperight.Activity.ProfileListActivity;
import com.dorvivia.swiperight.Utils.ApiClient;
import com.dorvivia.swiperight.Utils.Billing.IabHelper;
import com.dorvivia.swiperight.Utils.Billing.IabResult;
import com.dorvivia.swiperight.Utils.Billing.Purchase;
import com.dorvivia.swiperight.Utils.EventTracker;

public class ProfileListConsumeListener implements IabHelper.OnConsumeFinishedListener {
    final ProfileListActivity activity;

    public ProfileListConsumeListener(ProfileListActivity activity) {
        this.activity = activity;
    }

    // Called when consumption is complete
    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {

        // Likes are credited only after a successful consume, so a failed consume grants nothing.
        if (result.isSuccess()) {
            String sku = purchase.getSku();
            // Each pack adds its fixed amount and stages the new total; for example 120 left plus
            // "v2_1500_likes" gives 1620.
            if (sku.equals("500_likes")) {
                ApiClient.getInstance().likesLeft += 500;
                ApiClient.getInstance().mEditor.putInt("likes_left", ApiClient.getInstance().likesLeft);
            } else if (sku.equals("3000_likes")) {
                ApiClient.getInstance().likesLeft += 3000;
                ApiClient.getInstance().mEditor.putInt("likes_left", ApiClient.getInstance().likesLeft);
            } else if (sku.equals("7500_likes")) {
                ApiClient.getInstance().likesLeft += 7500;
                ApiClient.getInstance().mEditor.putInt("likes_left", ApiClient.getInstance().likesLeft);
            } else if (sku.equals("20000_likes")) {
                ApiClient.getInstance().likesLeft += 20000;
                ApiClient.getInstance().mEditor.putInt("likes_left", ApiClient.getInstance().likesLeft);
            } else if (sku.equals("7500_likes_special")) {
                ApiClient.getInstance().likesLeft += 7500;
                ApiClient.getInstance().mEditor.putInt("likes_left", ApiClient.getInstance().likesLeft);
            } else if (sku.equals("v2_1500_likes")) {
                ApiClient.getInstance().likesLeft += 1500;
                ApiClient.getInstance().mEditor.putInt("likes_left", ApiClient.getInstance().likesLeft);
            } else if (sku.equals("v2_3000_likes")) {
                ApiClient.getInstance().likesLeft += 3000;
                ApiClient.getInstance().mEditor.putInt("likes_left", ApiClient.getInstance().likesLeft);
            } else if (sku.equals("v2_7000_likes")) {
                ApiClient.getInstance().likesLeft += 7000;
                ApiClient.getInstance().mEditor.putInt("likes_left", ApiClient.getInstance().likesLeft);
            } else if (sku.equals("v2_16000_likes")) {
                ApiClient.getInstance().likesLeft += 16000;
                ApiClient.getInstance().mEditor.putInt("likes_left", ApiClient.getInstance().likesLeft);
            } else if (sku.equals("v2_40000_likes")) {
                ApiClient.getInstance().likesLeft += 40000;
                ApiClient.getInstance().mEditor.putInt("likes_left", ApiClient.getInstance().likesLeft);
            } else if (sku.equals("profile_review")) {

            }
            // A single apply covers every branch; for "profile_review" or an unlisted SKU nothing
            // was staged, so the stored count stays the same.
            ApiClient.getInstance().mEditor.apply();
        }

        else {
            // The error text is built from the IabResult's toString() so the tracked event carries
            // the billing response.
            EventTracker.track(activity.tracker, true, "Error", "Billing", "Error consuming: " + result.toString());
        }
    }
}
