/*
 * Receives the billing setup result for the profile-review screen. It checks the result and the
 * activity's billing helper. Neither check starts any further step.
 */
package unnamed;

import com.dorvivia.swiperight.Activity.ProfileReviewActivity;
import com.dorvivia.swiperight.Utils.Billing.IabHelper;
import com.dorvivia.swiperight.Utils.Billing.IabResult;

public class ProfileReviewSetupListener implements IabHelper.OnIabSetupFinishedListener {
    final ProfileReviewActivity activity;
    public ProfileReviewSetupListener(ProfileReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        if (result.isSuccess()) {
            // Hooray, IAB is fully set up!
        }

        if (activity.iabHelper == null) return;

    }
}
