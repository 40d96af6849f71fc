/*
 * Handles the result of setting up in-app billing for a ProfileListActivity. If setup failed, or
 * the activity's iabHelper is already null, it logs and tracks an error event. Otherwise it asks
 * the activity's billingHelper to restore purchases from Parse.
 */
package unnamed;

import android.util.Log;

import com.dorvivia.swiperight.Activity.ProfileListActivity;
import com.dorvivia.swiperight.Utils.Billing.IabHelper;
import com.dorvivia.swiperight.Utils.Billing.IabResult;
import com.dorvivia.swiperight.Utils.EventTracker;

public class BillingSetupListener implements IabHelper.OnIabSetupFinishedListener {
    final ProfileListActivity activity;

    public BillingSetupListener(ProfileListActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        // Failure is tested first, so a failed result is always reported as a setup problem, even
        // when iabHelper is also null.
        if (!result.isSuccess()) {
            Log.d("IN APP PURCHASES", "Problem setting up In-app Billing: " + result);
            EventTracker.track(activity.tracker, true, "Error", "Billing", "Problem setting up In-app Billing: " + result.toString());
        } else if (activity.iabHelper == null) {
            EventTracker.track(activity.tracker, true, "Error", "Billing", "mHelper has been disposed of");
        } else {
            Log.d("IN APP PURCHASES", "Setup successful. Querying inventory.");
            activity.billingHelper.restorePurchasesFromParse();
        }
    }
}
