/*
 * Handles the end of a single purchase flow: failures are logged and tracked, and a successful
 * purchase is acted on only when the activity's verifyPurchase accepts it. Permanent SKUs then set
 * the same ApiClient flags and stored keys as the inventory listener does, and the mega_bundle and
 * combo_deal SKUs also add a fixed number of likes. Every other SKU is passed to consumeAsync.
 * Each verified purchase ends with two EventTracker events, the second carrying the order id and
 * token.
 */
package unnamed;

import android.util.Log;

import com.dorvivia.swiperight.Activity.ProfileListActivity;
import com.dorvivia.swiperight.Utils.ApiClient;
import com.dorvivia.swiperight.Utils.Billing.IabHelper;
import com.dorvivia.swiperight.Utils.Billing.IabResult;
import com.dorvivia.swiperight.Utils.Billing.Purchase;
import com.dorvivia.swiperight.Utils.EventTracker;

/**
 * Applies the result of a finished purchase flow.
 */
public class PurchaseResultListener implements IabHelper.OnIabPurchaseFinishedListener {
    /**
     * Activity whose tracker, verifyPurchase, iabHelper and consumeListener the callback uses.
     */
    final ProfileListActivity profileActivity;

    public PurchaseResultListener(ProfileListActivity profileActivity) {
        this.profileActivity = profileActivity;
    }

    /**
     * Branches on the SKU of the finished purchase. A purchase that fails verifyPurchase produces
     * no flag change, consume call or event. SKUs are compared with equals, so a match must be
     * exact and case-sensitive.
     */
    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase info) {
        // A failure is logged and tracked with the result text and nothing else changes;
        // verification is reached only on success.
        if (result.isFailure()) {
            Log.d("IN APP PURCHASES", "Error purchasing: " + result);
            EventTracker.track(profileActivity.tracker, true, "Error", "Billing", "Error purchasing: " + result.toString());
        } else if (profileActivity.verifyPurchase(info)) {

            /** Item remove_ads successfully purchased **/
            if (info.getSku().equals("remove_ads")) {
                // Removing ads stores nothing under a key here: hideAds is set in memory only,
                // while purchasedSkus and savePurchaseToParse record the ownership.
                ApiClient.getInstance().hideAds = true;
                if (ProfileListActivity.adView != null && ProfileListActivity.adView.getParent() != null)
                    ProfileListActivity.container.removeView(ProfileListActivity.adView);
                ApiClient.getInstance().purchasedSkus.add("remove_ads");
                ProfileListActivity.savePurchaseToParse(profileActivity, info.getSku());

                /** Item 20_swipe successfully purchased **/
            } else if (info.getSku().equals("20_swipe")) {
                ApiClient.getInstance().likesPerSwipe = 20;
                ApiClient.getInstance().mEditor.putInt("likes_per_swipe", 20);
                ApiClient.getInstance().mEditor.apply();
                ApiClient.getInstance().purchasedSkus.add("20_swipe");
                ProfileListActivity.savePurchaseToParse(profileActivity, info.getSku());

                /** Item mega_bundle successfully purchased **/
            } else if (info.getSku().equals("mega_bundle")) {
                // Besides the features, the bundle adds 7000 likes to likesLeft and stores the new
                // total, so 250 likes left becomes 7250. All puts are batched before one apply.
                ApiClient.getInstance().likesPerSwipe = 20;
                ApiClient.getInstance().mEditor.putInt("likes_per_swipe", 20);
                ApiClient.getInstance().likesLeft += 7000;
                ApiClient.getInstance().mEditor.putInt("likes_left", ApiClient.getInstance().likesLeft);

                ApiClient.getInstance().hideAds = true;
                if (ProfileListActivity.adView != null && ProfileListActivity.adView.getParent() != null)
                    ProfileListActivity.container.removeView(ProfileListActivity.adView);

                ApiClient.getInstance().hasUndo = true;
                ApiClient.getInstance().mEditor.putBoolean("has_undo", true);

                ApiClient.getInstance().hasLocation = true;
                ApiClient.getInstance().mEditor.putBoolean("has_location", true);

                ApiClient.getInstance().hasRecipLike = true;
                ApiClient.getInstance().mEditor.putBoolean("has_recip_like", true);

                ApiClient.getInstance().mEditor.putBoolean("mega_bundle", true);

                ApiClient.getInstance().mEditor.apply();
                ApiClient.getInstance().purchasedSkus.add("mega_bundle");
                ProfileListActivity.savePurchaseToParse(profileActivity, info.getSku());

                /** Item has_undo successfully purchased **/
            } else if (info.getSku().equals("has_undo")) {
                ApiClient.getInstance().hasUndo = true;
                ApiClient.getInstance().mEditor.putBoolean("has_undo", true);
                ApiClient.getInstance().mEditor.apply();
                ApiClient.getInstance().purchasedSkus.add("has_undo");
                ProfileListActivity.savePurchaseToParse(profileActivity, info.getSku());

                /** Item has_location successfully purchased **/
            } else if (info.getSku().equals("has_location")) {
                ApiClient.getInstance().hasLocation = true;
                ApiClient.getInstance().mEditor.putBoolean("has_location", true);
                ApiClient.getInstance().mEditor.apply();
                ApiClient.getInstance().purchasedSkus.add("has_location");
                ProfileListActivity.savePurchaseToParse(profileActivity, info.getSku());

                /** Item has_recip_like successfully purchased **/
            } else if (info.getSku().equals("has_recip_like")) {
                ApiClient.getInstance().hasRecipLike = true;
                ApiClient.getInstance().mEditor.putBoolean("has_recip_like", true);
                ApiClient.getInstance().mEditor.apply();
                ApiClient.getInstance().purchasedSkus.add("has_recip_like");
                ProfileListActivity.savePurchaseToParse(profileActivity, info.getSku());

                /** Item combo_deal successfully purchased **/
            } else if (info.getSku().equals("combo_deal")) {
                // The combo adds 1500 likes, so 0 left becomes 1500, together with 20 likes per
                // swipe and hidden ads. This SKU is recorded in purchasedSkus but not passed to
                // savePurchaseToParse.
                ApiClient.getInstance().likesPerSwipe = 20;
                ApiClient.getInstance().mEditor.putInt("likes_per_swipe", 20);
                ApiClient.getInstance().likesLeft += 1500;
                ApiClient.getInstance().mEditor.putInt("likes_left", ApiClient.getInstance().likesLeft);

                ApiClient.getInstance().hideAds = true;
                if (ProfileListActivity.adView != null && ProfileListActivity.adView.getParent() != null)
                    ProfileListActivity.container.removeView(ProfileListActivity.adView);

                ApiClient.getInstance().mEditor.putBoolean("combo_deal", true);
                ApiClient.getInstance().mEditor.apply();
                ApiClient.getInstance().purchasedSkus.add("combo_deal");

                /** Item ultimate_mode or pro_version successfully purchased **/
            } else if (info.getSku().equals("ultimate_mode") || info.getSku().equals("pro_version")) {
                // Buying either SKU grants both: both flags become true and both SKUs are
                // recorded, but only the SKU actually bought is passed to savePurchaseToParse.
                // InventoryApi(1) is called after the flags are applied and before that save.
                ApiClient.getInstance().likesPerSwipe = 20;
                ApiClient.getInstance().mEditor.putInt("likes_per_swipe", 20);

                ApiClient.getInstance().hideAds = true;
                if (ProfileListActivity.adView != null && ProfileListActivity.adView.getParent() != null)
                    ProfileListActivity.container.removeView(ProfileListActivity.adView);

                ApiClient.getInstance().hasUndo = true;
                ApiClient.getInstance().mEditor.putBoolean("has_undo", true);

                ApiClient.getInstance().hasLocation = true;
                ApiClient.getInstance().mEditor.putBoolean("has_location", true);

                ApiClient.getInstance().hasRecipLike = true;
                ApiClient.getInstance().mEditor.putBoolean("has_recip_like", true);

                ApiClient.getInstance().ultimateMode = true;
                ApiClient.getInstance().mEditor.putBoolean("ultimate_mode", true);

                ApiClient.getInstance().proVersion = true;
                ApiClient.getInstance().mEditor.putBoolean("pro_version", true);

                ApiClient.getInstance().mEditor.apply();
                ApiClient.getInstance().purchasedSkus.add("ultimate_mode");
                ApiClient.getInstance().purchasedSkus.add("pro_version");
                ApiClient.getInstance().InventoryApi(1);
                ProfileListActivity.savePurchaseToParse(profileActivity, info.getSku());

                /** Any other item is consumable and gets consumed once purchased **/
            } else if (!info.getSku().equals("android.test.purchased")) {
                // Any remaining SKU, including the like packs, is consumed through the activity's
                // consumeListener. The android.test.purchased test SKU takes the else branch,
                // which makes the same call.
                profileActivity.iabHelper.consumeAsync(info, profileActivity.consumeListener);

            } else {
                profileActivity.iabHelper.consumeAsync(info, profileActivity.consumeListener);
            }

            /** Events log for purchased item **/
            EventTracker.track(profileActivity.tracker, true, "Items", "Buy Confirmed", info.getSku());
            // Both events are sent for every verified purchase, whichever branch ran; the second
            // joins the SKU, order id and token with " - ".
            EventTracker.track(profileActivity.tracker, true, "Items", "Buy Confirmed - Order Details", info.getSku() + " - " + info.getOrderId() + " - " + info.getToken());
        }
    }
}
