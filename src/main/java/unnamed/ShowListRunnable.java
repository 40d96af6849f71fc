/*
 * Reveals the profile grid after loading. It hides the shared loading panel, shows the fragment's
 * grid, then makes the static like button clickable again.
 */
package unnamed;

import android.view.View;

import com.dorvivia.swiperight.Fragment.ProfileListFragment;

public class ShowListRunnable implements Runnable {

    final ProfileListFragment fragment;

    public ShowListRunnable(ProfileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ProfileListFragment.loadingPanel.setVisibility(View.GONE);
        fragment.gridView.setVisibility(View.VISIBLE);

        //set the like button to clickable again
        ProfileListFragment.likeButton.setClickable(true);
    }

}
