/*
 * Finishes the fragment's host activity when run. The null check covers a fragment that is no
 * longer attached, in which case getActivity() returns null and nothing happens.
 */
package unnamed;

import com.dorvivia.swiperight.Activity.RandomRewardActivity;

public class FragmentFinishRunnable implements Runnable {
    final RandomRewardActivity.PlaceholderFragment fragment;

    public FragmentFinishRunnable(RandomRewardActivity.PlaceholderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
