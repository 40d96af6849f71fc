package unnamed;

import com.dorvivia.swiperight.Activity.RandomRewardActivity;

public class FragmentFinishRunnable implements Runnable {
    final RandomRewardActivity.PlaceholderFragment fragment;

    public FragmentFinishRunnable(RandomRewardActivity.PlaceholderFragment context) {
        this.fragment = context;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
