/*
 * Zeroes the fragment's like rate and, when its view exists, shows it as 0 likes/sec; the null
 * check lets it run after the view is gone.
 */
package unnamed;

import com.dorvivia.swiperight.Fragment.ProfileListFragment;

public class ResetRateRunnable implements Runnable {

    final ProfileListFragment fragment;

    public ResetRateRunnable(ProfileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.likeRate = 0;
        if (fragment.likesPerSecView != null) {
            fragment.likesPerSecView.setText(fragment.likeRate + " likes/sec");
        }
    }

}
