/*
 * Credits the special-offer pack once the billing helper has consumed it. Only a successful
 * consume of "16000_likes_special" adds 16000 likes, persists the total and closes the offer
 * screen. Any other result leaves the screen open with no change.
 */
package unnamed;

import com.dorvivia.swiperight.Activity.SpecialOfferActivity;
import com.dorvivia.swiperight.Utils.ApiClient;
import com.dorvivia.swiperight.Utils.Billing.IabHelper;
import com.dorvivia.swiperight.Utils.Billing.IabResult;
import com.dorvivia.swiperight.Utils.Billing.Purchase;

public class SpecialOfferConsumeListener implements IabHelper.OnConsumeFinishedListener {
    final SpecialOfferActivity activity;

    public SpecialOfferConsumeListener(SpecialOfferActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {

        if (result.isSuccess() && purchase.getSku().equals("16000_likes_special")) {
            // With 500 left, this stores 16500 under "likes_left".
            ApiClient.getInstance().likesLeft += 16000;
            ApiClient.getInstance().mEditor.putInt("likes_left", ApiClient.getInstance().likesLeft);
            ApiClient.getInstance().mEditor.apply();
            activity.finish();
        }
    }
}
