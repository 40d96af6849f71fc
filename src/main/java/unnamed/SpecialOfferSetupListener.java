/*
 * Receives the billing setup result for the special-offer screen. A failure is logged with the
 * result. The method stops early if the activity no longer holds a billing helper, and otherwise
 * logs that setup succeeded.
 */
package unnamed;

import android.util.Log;

import com.dorvivia.swiperight.Activity.SpecialOfferActivity;
import com.dorvivia.swiperight.Utils.Billing.IabHelper;
import com.dorvivia.swiperight.Utils.Billing.IabResult;

// Listener that's called when in-app billing setup finishes
public class SpecialOfferSetupListener implements IabHelper.OnIabSetupFinishedListener {
    final SpecialOfferActivity activity;

    public SpecialOfferSetupListener(SpecialOfferActivity activity) {
        this.activity = activity;
    }
    @Override
    public  void onIabSetupFinished(IabResult result) {
        if (!result.isSuccess()) {
            // There was a problem.
            Log.d("IN APP PURCHASES", "Problem setting up In-app Billing: " + result);
        }
        if (activity.billingHelper == null) return;

        Log.d("IN APP PURCHASES", "Setup successful. Querying inventory.");
    }
}
