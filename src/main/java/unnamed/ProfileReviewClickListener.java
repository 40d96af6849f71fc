/*
 * Handles clicks on the profile-review screen, acting only on the submit button. The entered email
 * is saved to ApiClient and to preferences before the "profile_review" purchase starts. That way
 * the address is already stored while billing is in progress.
 */
package unnamed;

import android.view.View;

import com.dorvivia.swiperight.Activity.ProfileReviewActivity;
import com.dorvivia.swiperight.Utils.ApiClient;
import com.swipethat.autoliker.R;

public class ProfileReviewClickListener implements View.OnClickListener {
    final ProfileReviewActivity activity;

    public ProfileReviewClickListener(ProfileReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        switch(v.getId()) {
            default:
                break;
            case R.id.submitButton:
                // The email is read as typed, with no trimming or checks.
                String currentEmail = activity.emailField.getText().toString();
                ApiClient.getInstance().profileReviewEmail = currentEmail;
                ApiClient.getInstance().mEditor.putString("profile_review_email", currentEmail);
                ApiClient.getInstance().mEditor.apply();
                activity.billingHelper.purchaseItem("profile_review");
                break;
        }
    }
}
