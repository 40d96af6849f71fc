/*
 * Reverses the like or pass on the detailed profile when undo is enabled. It flips the stamp and
 * shouldLike, sends the new choice in the background, then closes the screen. Without undo, it
 * shows a toast pointing to the Boosts tab.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.dorvivia.swiperight.Fragment.ProfileDetailFragment;
import com.dorvivia.swiperight.Utils.ApiClient;

public class UndoLikeClickListener implements View.OnClickListener {
    final ProfileDetailFragment fragment;

    public UndoLikeClickListener(ProfileDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        //only if we can have undo powers
        if (ApiClient.getInstance().hasUndo) {
            if (ProfileDetailFragment.getProfile(fragment).shouldLike) {
                // Stamp 1 is used when a like becomes a pass, and stamp 2 when a pass becomes a
                // like.
                ProfileDetailFragment.updateStamp(fragment, 1);
                ProfileDetailFragment.getProfile(fragment).shouldLike = false;

            } else {
                ProfileDetailFragment.updateStamp(fragment, 2);
                ProfileDetailFragment.getProfile(fragment).shouldLike = true;
            }

            // The call is made after the flip, so it carries the new choice, not the old one.
            ApiClient.getInstance().likeInBackground(ProfileDetailFragment.getProfile(fragment).id, ProfileDetailFragment.getProfile(fragment).shouldLike);
            fragment.getActivity().finish();
        } else {
            Toast.makeText(fragment.getActivity(), "Please enable this feature in the Boosts tab", Toast.LENGTH_LONG).show();
        }
    }
}
