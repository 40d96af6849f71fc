/*
 * Runs the confirmed action for a free-like item. For twitter, rate and download_photoshrinker it
 * calls the matching fragment action, then asks the fragment to grant the item's amount later
 * under its preference key.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorvivia.swiperight.Fragment.BoostFragment;
import com.dorvivia.swiperight.Model.FreeLikeItem;

public class FreeItemClickListener implements DialogInterface.OnClickListener {
    final BoostFragment fragment;
    final FreeLikeItem item;

    public FreeItemClickListener(BoostFragment fragment, FreeLikeItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A facebook confirmation triggers neither an action nor a grant, and an unknown id does
        // nothing.
        if (item.id.equals("facebook")) {
            //nothing is done for facebook

        } else if (item.id.equals("twitter")) {
            fragment.shareOnTwitter();
            // The grant is requested after the action has started, using the same amount and key
            // fields for each id.
            fragment.grantDelayed(item.amount, item.sharedPrefKey);
        } else if (item.id.equals("rate")) {
            fragment.rateApp();
            fragment.grantDelayed(item.amount, item.sharedPrefKey);
        } else if (item.id.equals("download_photoshrinker")) {
            fragment.openPhotoShrinker();
            fragment.grantDelayed(item.amount, item.sharedPrefKey);
        }
    }
}
