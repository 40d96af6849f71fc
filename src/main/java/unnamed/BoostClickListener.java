/*
 * Handles a tap on one boost row by turning the row's SKU into an action. One-time SKUs are first
 * checked against flags on the shared ApiClient instance: if the flag shows the item is already
 * owned, a toast is shown; otherwise the purchase goes through the host ProfileListActivity.
 * "profile_review" opens its own screen instead of buying, and any other SKU is bought directly.
 * Every tap is then tracked, whichever branch ran.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dorvivia.swiperight.Activity.ProfileListActivity;
import com.dorvivia.swiperight.Activity.ProfileReviewActivity;
import com.dorvivia.swiperight.Model.Boost;
import com.dorvivia.swiperight.Utils.ApiClient;
import com.dorvivia.swiperight.Utils.EventTracker;

class BoostClickListener implements View.OnClickListener {
    final BoostListAdapter adapter;
    final Boost boost;

    BoostClickListener(BoostListAdapter adapter, Boost boost) {
        this.adapter = adapter;
        this.boost = boost;
    }

    @Override
    public void onClick(View v) {
        // Each purchase branch casts adapter.context to ProfileListActivity, so the adapter must
        // have been built with that activity as its context or the cast throws.
        if (boost.sku.equals("remove_ads")) {
            if (ApiClient.getInstance().hideAds) {
                adapter.showAlreadyPurchasedToast();
            } else {
                ((ProfileListActivity) adapter.context).purchaseSku(boost.sku);
            }
        } else if (boost.sku.equals("20_swipe")) {
            // Ownership here is inferred from the per-swipe count: with likesPerSwipe at 20 the
            // SKU counts as owned and only the toast appears.
            if (ApiClient.getInstance().likesPerSwipe == 20) {
                adapter.showAlreadyPurchasedToast();
            } else {
                ((ProfileListActivity) adapter.context).purchaseSku(boost.sku);
            }
        } else if (boost.sku.equals("has_undo")) {
            if (ApiClient.getInstance().hasUndo) {
                adapter.showAlreadyPurchasedToast();
            } else {
                ((ProfileListActivity) adapter.context).purchaseSku(boost.sku);
            }
        } else if (boost.sku.equals("mega_bundle")) {
            if (ApiClient.getInstance().megaBundle) {
                adapter.showAlreadyPurchasedToast();
            } else {
                ((ProfileListActivity) adapter.context).purchaseSku(boost.sku);
            }
        } else if (boost.sku.equals("combo_deal")) {
            if (ApiClient.getInstance().comboDeal) {
                adapter.showAlreadyPurchasedToast();
            } else {
                ((ProfileListActivity) adapter.context).purchaseSku(boost.sku);
            }

        } else if (boost.sku.equals("ultimate_mode")) {

            if (ApiClient.getInstance().ultimateMode) {
                adapter.showAlreadyPurchasedToast();
            }
            else {
                // Limited stock: a positive quantity allows the purchase, while zero or below
                // falls through to the same toast used for owned items.
                if (ApiClient.getInstance().ultimateModeQuantity > 0) {
                    ((ProfileListActivity) adapter.context).purchaseSku(boost.sku);
                }
                else {
                    adapter.showAlreadyPurchasedToast();
                }
            }
        } else if (boost.sku.equals("profile_review")) {
            // Opens the review form instead of billing, so this branch needs no
            // ProfileListActivity cast.
            Intent intent = new Intent(adapter.context, ProfileReviewActivity.class);
            adapter.context.startActivity(intent);
        } else {
            ((ProfileListActivity) adapter.context).purchaseSku(boost.sku);
        }
        // Runs after every branch, toasts included, so the event counts taps rather than
        // purchases.
        EventTracker.track(null, true, "Items", "Buy Tapped", boost.sku);
    }
}
