/*
 * Reconciles the app's unlocked features with the billing inventory once a query completes. For
 * each permanent SKU, it checks whether the inventory holds a purchase or
 * ProfileListActivity.isPurchasedSku reports it. If so, it sets the matching ApiClient flags,
 * writes them through mEditor, adds the SKU to purchasedSkus and passes it to savePurchaseToParse.
 * Bundle SKUs grant several features at once, and the mega_bundle, combo_deal and ultimate/pro
 * checks clear their own flags when absent. Owned like packs are then handed to consumeAsync, and
 * boost prices are refreshed from SKU details before BoostFragment adapters are notified.
 */
package unnamed;

import android.util.Log;

import com.dorvivia.swiperight.Activity.ProfileListActivity;
import com.dorvivia.swiperight.Fragment.BoostFragment;
import com.dorvivia.swiperight.Utils.ApiClient;
import com.dorvivia.swiperight.Utils.Billing.IabHelper;
import com.dorvivia.swiperight.Utils.Billing.IabResult;
import com.dorvivia.swiperight.Utils.Billing.Inventory;
import com.dorvivia.swiperight.Utils.Billing.Purchase;
import com.dorvivia.swiperight.Utils.Billing.SkuDetails;
import com.dorvivia.swiperight.Utils.EventTracker;

/**
 * Applies owned purchases once the inventory query has finished.
 */
public class InventoryQueryListener implements IabHelper.QueryInventoryFinishedListener {
    /**
     * Activity that supplies the iabHelper, tracker and consumeListener used in the callback; the
     * ad view, container and purchase helpers are reached statically through the class instead.
     */
    final ProfileListActivity profileActivity;

    public InventoryQueryListener(ProfileListActivity profileActivity) {
        this.profileActivity = profileActivity;
    }

    /**
     * Runs as the inventory query callback. Nothing happens when the activity's iabHelper is null,
     * which also keeps the later consumeAsync calls from dereferencing null. A failed query is
     * only reported to EventTracker with the result text, and every flag stays as it was.
     */
    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        if (profileActivity.iabHelper != null) {
            if (result.isFailure()) {
                EventTracker.track(profileActivity.tracker, true, "Error", "Billing", "Error querying inventory: " + result.toString());
            } else {
                Log.i("QUERY FINISHED", "INVENTORY QUERY FINISHED");

                // A SKU counts as owned when the inventory holds a purchase for it or
                // isPurchasedSku reports it, so a recorded purchase still unlocks the feature when
                // the store inventory lacks it. The ad view is removed only when it exists and is
                // still attached to a parent, so repeated calls do not try to remove a detached
                // view.
                Purchase removeAdsPurchase = inventory.getPurchase("remove_ads");
                if (removeAdsPurchase != null || ProfileListActivity.isPurchasedSku(profileActivity, "remove_ads")) {
                    ApiClient.getInstance().hideAds = true;
                    if (ProfileListActivity.adView != null && ProfileListActivity.adView.getParent() != null)
                        ProfileListActivity.container.removeView(ProfileListActivity.adView);
                    ApiClient.getInstance().purchasedSkus.add("remove_ads");
                    ProfileListActivity.savePurchaseToParse(profileActivity, "remove_ads");
                }

                // Sets likes per swipe to 20 both in memory and under the likes_per_swipe key; the
                // put only reaches storage through the apply call that follows it.
                Purchase likesPerSwipePurchase = inventory.getPurchase("20_swipe");
                if (likesPerSwipePurchase != null || ProfileListActivity.isPurchasedSku(profileActivity, "20_swipe")) {
                    ApiClient.getInstance().likesPerSwipe = 20;
                    ApiClient.getInstance().mEditor.putInt("likes_per_swipe", 20);
                    ApiClient.getInstance().mEditor.apply();
                    ApiClient.getInstance().purchasedSkus.add("20_swipe");
                    ProfileListActivity.savePurchaseToParse(profileActivity, "20_swipe");
                }

                // The bundle grants every feature of the single SKUs around it plus its own flag,
                // batching all puts before one apply. When the bundle is not owned, only
                // megaBundle and the stored mega_bundle key are cleared. Flags such as hasUndo are
                // left untouched, so owning has_undo alone still keeps undo after this else
                // branch.
                Purchase megaBundlePurchase = inventory.getPurchase("mega_bundle");
                if (megaBundlePurchase != null || ProfileListActivity.isPurchasedSku(profileActivity, "mega_bundle")) {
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

                    ApiClient.getInstance().megaBundle = true;
                    ApiClient.getInstance().mEditor.apply();
                    ApiClient.getInstance().purchasedSkus.add("mega_bundle");
                    ProfileListActivity.savePurchaseToParse(profileActivity, "mega_bundle");
                } else {
                    ApiClient.getInstance().megaBundle = false;
                    ApiClient.getInstance().mEditor.putBoolean("mega_bundle", false);
                    ApiClient.getInstance().mEditor.apply();
                }

                // The three single-feature SKUs follow the 20_swipe pattern: set the ApiClient
                // flag, store it under the same key, apply, then record and save the SKU. They
                // only ever set true, so running them after the bundle block never undoes a bundle
                // grant.
                Purchase hasUndoPurchase = inventory.getPurchase("has_undo");
                if (hasUndoPurchase != null || ProfileListActivity.isPurchasedSku(profileActivity, "has_undo")) {
                    ApiClient.getInstance().hasUndo = true;
                    ApiClient.getInstance().mEditor.putBoolean("has_undo", true);
                    ApiClient.getInstance().mEditor.apply();
                    ApiClient.getInstance().purchasedSkus.add("has_undo");
                    ProfileListActivity.savePurchaseToParse(profileActivity, "has_undo");
                }

                Purchase hasLocationPurchase = inventory.getPurchase("has_location");
                if (hasLocationPurchase != null || ProfileListActivity.isPurchasedSku(profileActivity, "has_location")) {
                    ApiClient.getInstance().hasLocation = true;
                    ApiClient.getInstance().mEditor.putBoolean("has_location", true);
                    ApiClient.getInstance().mEditor.apply();
                    ApiClient.getInstance().purchasedSkus.add("has_location");
                    ProfileListActivity.savePurchaseToParse(profileActivity, "has_location");
                }

                Purchase hasRecipLikePurchase = inventory.getPurchase("has_recip_like");
                if (hasRecipLikePurchase != null || ProfileListActivity.isPurchasedSku(profileActivity, "has_recip_like")) {
                    ApiClient.getInstance().hasRecipLike = true;
                    ApiClient.getInstance().mEditor.putBoolean("has_recip_like", true);
                    ApiClient.getInstance().mEditor.apply();
                    ApiClient.getInstance().purchasedSkus.add("has_recip_like");
                    ProfileListActivity.savePurchaseToParse(profileActivity, "has_recip_like");
                }

                // Unlike the other permanent SKUs, combo_deal is granted only from an inventory
                // purchase, not from isPurchasedSku. When owned it writes only likes_per_swipe
                // before apply and is added to purchasedSkus without a savePurchaseToParse call.
                // When absent it clears comboDeal and its stored key but leaves likes per swipe
                // and the ad setting alone.
                Purchase comboDealPurchase = inventory.getPurchase("combo_deal");
                if (comboDealPurchase != null) {
                    ApiClient.getInstance().likesPerSwipe = 20;
                    ApiClient.getInstance().mEditor.putInt("likes_per_swipe", 20);

                    ApiClient.getInstance().hideAds = true;
                    if (ProfileListActivity.adView != null && ProfileListActivity.adView.getParent() != null)
                        ProfileListActivity.container.removeView(ProfileListActivity.adView);

                    ApiClient.getInstance().comboDeal = true;

                    ApiClient.getInstance().mEditor.apply();
                    ApiClient.getInstance().purchasedSkus.add("combo_deal");
                } else {
                    ApiClient.getInstance().comboDeal = false;
                    ApiClient.getInstance().mEditor.putBoolean("combo_deal", false);
                    ApiClient.getInstance().mEditor.apply();
                }

                // Either SKU, from the inventory or from isPurchasedSku, unlocks everything both
                // stand for: both flags become true and both SKUs are recorded and saved. So
                // owning pro_version alone still marks ultimate_mode as owned. The else branch
                // clears only ultimateMode and proVersion, not the feature flags set by other
                // blocks.
                Purchase purchaseUltimate = inventory.getPurchase("ultimate_mode");
                Purchase purchasePro = inventory.getPurchase("pro_version");
                if (purchaseUltimate != null || purchasePro != null
                        || ProfileListActivity.isPurchasedSku(profileActivity, "ultimate_mode")
                        || ProfileListActivity.isPurchasedSku(profileActivity, "pro_version")) {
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
                    ProfileListActivity.savePurchaseToParse(profileActivity, "ultimate_mode");
                    ProfileListActivity.savePurchaseToParse(profileActivity, "pro_version");
                } else {
                    ApiClient.getInstance().ultimateMode = false;
                    ApiClient.getInstance().mEditor.putBoolean("ultimate_mode", false);
                    ApiClient.getInstance().proVersion = false;
                    ApiClient.getInstance().mEditor.putBoolean("pro_version", false);
                    ApiClient.getInstance().mEditor.apply();

                }

                // Consume owned consumable like packs
                Purchase likes500 = inventory.getPurchase("500_likes");
                // Each like pack present in the inventory gets its own consume request with the
                // activity's consumeListener; packs not in the inventory are skipped. No like
                // count is changed here, only the consume calls are issued.
                if (likes500 != null)
                    profileActivity.iabHelper.consumeAsync(likes500, profileActivity.consumeListener);

                Purchase likes3000 = inventory.getPurchase("3000_likes");
                if (likes3000 != null)
                    profileActivity.iabHelper.consumeAsync(likes3000, profileActivity.consumeListener);

                Purchase likes7500 = inventory.getPurchase("7500_likes");
                if (likes7500 != null)
                    profileActivity.iabHelper.consumeAsync(likes7500, profileActivity.consumeListener);

                Purchase likes20000 = inventory.getPurchase("20000_likes");
                if (likes20000 != null)
                    profileActivity.iabHelper.consumeAsync(likes20000, profileActivity.consumeListener);

                Purchase likes7500Special = inventory.getPurchase("7500_likes_special");
                if (likes7500Special != null)
                    profileActivity.iabHelper.consumeAsync(likes7500Special, profileActivity.consumeListener);

                Purchase likes1500v2 = inventory.getPurchase("v2_1500_likes");
                if (likes1500v2 != null)
                    profileActivity.iabHelper.consumeAsync(likes1500v2, profileActivity.consumeListener);

                Purchase likes3000v2 = inventory.getPurchase("v2_3000_likes");
                if (likes3000v2 != null)
                    profileActivity.iabHelper.consumeAsync(likes3000v2, profileActivity.consumeListener);

                Purchase likes7000v2 = inventory.getPurchase("v2_7000_likes");
                if (likes7000v2 != null)
                    profileActivity.iabHelper.consumeAsync(likes7000v2, profileActivity.consumeListener);

                Purchase likes16000v2 = inventory.getPurchase("v2_16000_likes");
                if (likes16000v2 != null)
                    profileActivity.iabHelper.consumeAsync(likes16000v2, profileActivity.consumeListener);

                Purchase likes40000v2 = inventory.getPurchase("v2_40000_likes");
                if (likes40000v2 != null)
                    profileActivity.iabHelper.consumeAsync(likes40000v2, profileActivity.consumeListener);

                // Update boost prices from the SKU details
                for (String sku : ApiClient.getInstance().BOOST_MAP.keySet()) {
                    // Each boost SKU already in BOOST_MAP gets the store's price string when the
                    // inventory has details for it; SKUs without details keep their earlier price.
                    // The loop only changes values of existing entries, so the key set does not
                    // change while it is iterated.
                    SkuDetails skuDetails = inventory.getSkuDetails(sku);
                    if (skuDetails != null)
                        ApiClient.getInstance().BOOST_MAP.get(sku).price = skuDetails.getPrice();
                }
                // Adapters are notified once, after all prices are written, so boost lists show
                // the updated prices.
                BoostFragment.notifyAdapters();
            }
        }
    }
}
