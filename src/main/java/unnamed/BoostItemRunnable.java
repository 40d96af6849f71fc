package unnamed;

import com.dorvivia.swiperight.Fragment.BoostFragment;

/**
 * Deferred grant: adds likes for the position first, then records the free item by its text.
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
        fragment.addLikes(position);
        BoostFragment.grantFreeItem(fragment, text);
    }
}
