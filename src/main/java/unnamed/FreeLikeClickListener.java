/*
 * Handles a tap on a free-like row. Items whose preference flag is already set are ignored
 * entirely. For the four known ids it opens the reward dialog, and every tap on an ungranted item
 * is tracked, including taps on an unknown id.
 */
package unnamed;

import android.view.View;

import com.dorvivia.swiperight.Model.FreeLikeItem;
import com.dorvivia.swiperight.Utils.ApiClient;
import com.dorvivia.swiperight.Utils.EventTracker;

class FreeLikeClickListener implements View.OnClickListener {

    final FreeLikeListAdapter adapter;
    final FreeLikeItem item;

    FreeLikeClickListener(FreeLikeListAdapter adapter, FreeLikeItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // A missing preference defaults to false, so an item counts as ungranted until
        // FreeLikeGrantRunnable writes its flag.
        if (!ApiClient.getInstance().mPrefs.getBoolean(item.sharedPrefKey, false)) {
            if (item.id.equals("facebook")) {
                adapter.showRewardDialog(item);
            } else if (item.id.equals("twitter")) {
                adapter.showRewardDialog(item);
            } else if (item.id.equals("rate")) {
                adapter.showRewardDialog(item);
            } else if (item.id.equals("download_photoshrinker")) {
                adapter.showRewardDialog(item);
            }

            EventTracker.track(null, true, "Items", "Free Item Tapped", item.sharedPrefKey);
        }
    }
}
