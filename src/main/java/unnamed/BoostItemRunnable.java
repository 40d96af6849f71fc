package unnamed;

import com.dorvivia.swiperight.Fragment.BoostFragment;
import com.dorvivia.swiperight.Utils.ApiClient;

/**
 * Deferred grant: adds likes for the position first, then records the free item by its text;
 * does nothing once that item is recorded.
 */
public class BoostItemRunnable implements Runnable {
    final BoostFragment fragment;
    final int position;
    final String text;

    public BoostItemRunnable(BoostFragment fragment, int position, String text) {
        this.fragment = fragment;
        this.position = position;
        this.text = text;
    }

    @Override
    public void run() {
        if (ApiClient.getInstance().mPrefs.getBoolean(text, false)) {
            return;
        }
        fragment.addLikes(position);
        BoostFragment.grantFreeItem(fragment, text);
    }
}
