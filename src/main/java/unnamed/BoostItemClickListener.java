/*
 * Handles taps in the boost fragment's free-like list. The tapped item is looked up by its
 * position, and a confirmation dialog is shown for the four known item ids. Every tap is then
 * tracked under the item's preference key.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dorvivia.swiperight.Fragment.BoostFragment;
import com.dorvivia.swiperight.Model.FreeLikeItem;
import com.dorvivia.swiperight.Utils.EventTracker;

public class BoostItemClickListener implements AdapterView.OnItemClickListener {

    final BoostFragment fragment;

    public BoostItemClickListener(BoostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // The position indexes the fragment's freeLikeItems list directly, so that list must be in
        // the same order as the adapter.
        final FreeLikeItem item = fragment.freeLikeItems.get(position);

        // Any other id shows no dialog, but the tap is still tracked below.
        if (item.id.equals("facebook")) {
            fragment.showConfirmDialog(item);
        } else if (item.id.equals("twitter")) {
            fragment.showConfirmDialog(item);
        } else if (item.id.equals("rate")) {
            fragment.showConfirmDialog(item);
        } else if (item.id.equals("download_photoshrinker")) {
            fragment.showConfirmDialog(item);
        }

        //track clicks
        EventTracker.track(fragment.tracker, true, "Items", "Free Item Tapped", item.sharedPrefKey);
    }

}
