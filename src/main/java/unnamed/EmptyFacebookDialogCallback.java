/*
 * Supplies a Facebook dialog callback whose error and completion handlers both do nothing, so
 * dialog results and failures are dropped; the activity passed in is only stored.
 */
package unnamed;

import android.os.Bundle;

import com.facebook.widget.FacebookDialog;
import com.dorvivia.swiperight.Activity.ProfileListActivity;

public class EmptyFacebookDialogCallback implements FacebookDialog.Callback {
    final ProfileListActivity activity;

    public EmptyFacebookDialogCallback(ProfileListActivity act) {
        activity = act;
    }

    @Override
    public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
        // empty
    }

    @Override
    public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
        // empty
    }
}
