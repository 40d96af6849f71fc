/*
 * Reveals the random reward by hiding the progress view, showing the value and relabelling the
 * button "Get It!". The views are reached through the fragment's static accessors. Since it
 * touches views, it must run on the UI thread.
 */
package unnamed;

import android.view.View;

import com.dorvivia.swiperight.Activity.RandomRewardActivity;

public class RewardRevealRunnable implements Runnable {
    final RandomRewardActivity.PlaceholderFragment fragment;

    public RewardRevealRunnable(RandomRewardActivity.PlaceholderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        RandomRewardActivity.PlaceholderFragment.getGiftProgress(fragment).setVisibility(View.GONE);
        RandomRewardActivity.PlaceholderFragment.getGiftValue(fragment).setVisibility(View.VISIBLE);
        RandomRewardActivity.PlaceholderFragment.getRevealButton(fragment).setText("Get It!");
    }
}
