/*
 * Runs when the reward dialog's positive button is pressed. It starts the sharing or rating action
 * for the item, then schedules the delayed like grant. The facebook branch grants a fixed 50 likes
 * under the key "shared_facebook", not the item's own amount and key. The share calls cast
 * adapter.context to ProfileListActivity, so the adapter must have been created with that
 * activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorvivia.swiperight.Activity.ProfileListActivity;
import com.dorvivia.swiperight.Model.FreeLikeItem;

class FreeLikeDialogListener implements DialogInterface.OnClickListener {

    final FreeLikeListAdapter adapter;
    final FreeLikeItem item;

    FreeLikeDialogListener(FreeLikeListAdapter adapter, FreeLikeItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

        if (item.id.equals("facebook")) {
            ((ProfileListActivity) adapter.context).shareOnFacebook();
            adapter.addLikesAfterDelay(50, "shared_facebook");
        } else if (item.id.equals("twitter")) {
            ((ProfileListActivity) adapter.context).shareOnTwitter();
            adapter.addLikesAfterDelay(item.amount, item.sharedPrefKey);
        } else if (item.id.equals("rate")) {
            adapter.openRatePage();
            adapter.addLikesAfterDelay(item.amount, item.sharedPrefKey);
        } else if (item.id.equals("download_photoshrinker")) {

        }
    }

}
