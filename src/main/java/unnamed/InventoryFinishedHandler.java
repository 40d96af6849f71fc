/*
 * Turns the result of a billing inventory query into app entitlements. Each non-consumable SKU is
 * checked in the returned inventory, and all but combo_deal also through
 * BillingHelper.hasItemFromParse. An owned SKU sets flags on the ApiClient singleton, writes them
 * through its mEditor, adds the SKU to purchasedSkus and removes the banner held in
 * ProfileListActivity's static fields. Most owned SKUs are also recorded with savePurchaseToParse.
 * Owned like packs and profile_review are then consumed asynchronously, and boost prices are
 * copied from the query's SKU details before BoostFragment refreshes its adapters.
 */
package unnamed;

import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.dorvivia.swiperight.Activity.ProfileListActivity;
import com.dorvivia.swiperight.Fragment.BoostFragment;
import com.dorvivia.swiperight.Utils.ApiClient;
import com.dorvivia.swiperight.Utils.Billing.BillingHelper;
import com.dorvivia.swiperight.Utils.Billing.IabHelper;
import com.dorvivia.swiperight.Utils.Billing.IabResult;
import com.dorvivia.swiperight.Utils.Billing.Inventory;
import com.dorvivia.swiperight.Utils.Billing.Purchase;
import com.dorvivia.swiperight.Utils.Billing.SkuDetails;

/**
 * Listener passed to IabHelper's inventory query. It reads the IabHelper and the consume listener
 * from the BillingHelper it holds.
 */
public class InventoryFinishedHandler implements IabHelper.QueryInventoryFinishedListener {
    final BillingHelper billingHelper;

    public InventoryFinishedHandler(BillingHelper billingHelper) {
        this.billingHelper = billingHelper;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

        Log.i("QUERY FINISHED", result.toString());
        // Returns early when BillingHelper has no IabHelper, because the consume calls below go
        // through billingHelper.mHelper and would throw a NullPointerException on null.
        if (billingHelper.mHelper == null) return;

        // On a failed query no flag, preference, consumable or price is touched, so the existing
        // values stay as they are.
        if (!result.isFailure()) {
            Log.i("QUERY FINISHED", "INVENTORY QUERY FINISHED");
            // The ad is removed only when adView is non-null and has a parent, and it is always
            // removed from this container.
            AdView adView = ProfileListActivity.adView;
            LinearLayout adContainer = ProfileListActivity.container;
            // The entitlement is granted when either the store inventory or hasItemFromParse
            // reports it, so a purchase known only to that second record still unlocks the
            // feature. savePurchaseToParse then records the SKU.
            if (inventory.getPurchase("remove_ads") != null || billingHelper.hasItemFromParse("remove_ads")) {
                ApiClient.getInstance().hideAds = true;
                if (adView != null) {
                    if (adView.getParent() != null) adContainer.removeView(adView);
                }
                ApiClient.getInstance().purchasedSkus.add("remove_ads");
                billingHelper.savePurchaseToParse("remove_ads");
            }
            if (inventory.getPurchase("20_swipe") != null || billingHelper.hasItemFromParse("20_swipe")) {
                // The in-memory value and its stored copy under likes_per_swipe are both set to
                // 20, and apply() commits the editor's pending writes.
                ApiClient.getInstance().likesPerSwipe = 20;
                ApiClient.getInstance().mEditor.putInt("likes_per_swipe", 20);
                ApiClient.getInstance().mEditor.apply();
                ApiClient.getInstance().purchasedSkus.add("20_swipe");
                billingHelper.savePurchaseToParse("20_swipe");
            }
            // When mega_bundle is owned, one branch grants 20 likes per swipe, ad removal, undo,
            // location and reciprocal likes. When it is not owned, only megaBundle and its stored
            // key are reset to false; the feature flags are left untouched.
            if (inventory.getPurchase("mega_bundle") != null || billingHelper.hasItemFromParse("mega_bundle")) {
                ApiClient.getInstance().likesPerSwipe = 20;
                ApiClient.getInstance().mEditor.putInt("likes_per_swipe", 20);
                ApiClient.getInstance().hideAds = true;
                if (adView != null) {
                    if (adView.getParent() != null) adContainer.removeView(adView);
                }
                ApiClient.getInstance().hasUndo = true;
                ApiClient.getInstance().mEditor.putBoolean("has_undo", true);
                ApiClient.getInstance().hasLocation = true;
                ApiClient.getInstance().mEditor.putBoolean("has_location", true);
                ApiClient.getInstance().hasRecipLike = true;
                ApiClient.getInstance().mEditor.putBoolean("has_recip_like", true);
                ApiClient.getInstance().megaBundle = true;
                ApiClient.getInstance().mEditor.apply();
                ApiClient.getInstance().purchasedSkus.add("mega_bundle");
                billingHelper.savePurchaseToParse("mega_bundle");
            } else {
                ApiClient.getInstance().megaBundle = false;
                ApiClient.getInstance().mEditor.putBoolean("mega_bundle", false);
                ApiClient.getInstance().mEditor.apply();
            }
            // The single-feature SKUs only ever set their flags to true. A bundle's true values
            // therefore survive even when the single item is absent.
            if (inventory.getPurchase("has_undo") != null || billingHelper.hasItemFromParse("has_undo")) {
                ApiClient.getInstance().hasUndo = true;
                ApiClient.getInstance().mEditor.putBoolean("has_undo", true);
                ApiClient.getInstance().mEditor.apply();
                ApiClient.getInstance().purchasedSkus.add("has_undo");
                billingHelper.savePurchaseToParse("has_undo");
            }
            if (inventory.getPurchase("has_location") != null || billingHelper.hasItemFromParse("has_location")) {
                ApiClient.getInstance().hasLocation = true;
                ApiClient.getInstance().mEditor.putBoolean("has_location", true);
                ApiClient.getInstance().mEditor.apply();
                ApiClient.getInstance().purchasedSkus.add("has_location");
                billingHelper.savePurchaseToParse("has_location");
            }
            if (inventory.getPurchase("has_recip_like") != null || billingHelper.hasItemFromParse("has_recip_like")) {
                ApiClient.getInstance().hasRecipLike = true;
                ApiClient.getInstance().mEditor.putBoolean("has_recip_like", true);
                ApiClient.getInstance().mEditor.apply();
                ApiClient.getInstance().purchasedSkus.add("has_recip_like");
                billingHelper.savePurchaseToParse("has_recip_like");
            }
            // combo_deal is checked only against the store inventory, not hasItemFromParse, and is
            // not passed to savePurchaseToParse. When it is absent, comboDeal and its stored key
            // are set to false.
            if (inventory.getPurchase("combo_deal") != null) {
                ApiClient.getInstance().likesPerSwipe = 20;
                ApiClient.getInstance().mEditor.putInt("likes_per_swipe", 20);
                ApiClient.getInstance().hideAds = true;
                if (adView != null) {
                    if (adView.getParent() != null) adContainer.removeView(adView);
                }
                ApiClient.getInstance().comboDeal = true;
                ApiClient.getInstance().mEditor.apply();
                ApiClient.getInstance().purchasedSkus.add("combo_deal");
            } else {
                ApiClient.getInstance().comboDeal = false;
                ApiClient.getInstance().mEditor.putBoolean("combo_deal", false);
                ApiClient.getInstance().mEditor.apply();
            }
            // ultimate_mode and pro_version act as one tier. Owning either one, from either
            // source, sets both flags and records both SKUs; owning neither clears both. For
            // example, with only pro_version in the inventory, ultimateMode and proVersion both
            // become true and both names go into purchasedSkus.
            Purchase purchaseUltimate = inventory.getPurchase("ultimate_mode");
            Purchase purchasePro = inventory.getPurchase("pro_version");
            if (purchaseUltimate != null || purchasePro != null || billingHelper.hasItemFromParse("ultimate_mode") || billingHelper.hasItemFromParse("pro_version")) {
                ApiClient.getInstance().likesPerSwipe = 20;
                ApiClient.getInstance().mEditor.putInt("likes_per_swipe", 20);
                ApiClient.getInstance().hideAds = true;
                if (adView != null) {
                    if (adView.getParent() != null) adContainer.removeView(adView);
                }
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
                billingHelper.savePurchaseToParse("ultimate_mode");
                billingHelper.savePurchaseToParse("pro_version");
            } else {
                ApiClient.getInstance().ultimateMode = false;
                ApiClient.getInstance().mEditor.putBoolean("ultimate_mode", false);
                ApiClient.getInstance().proVersion = false;
                ApiClient.getInstance().mEditor.putBoolean("pro_version", false);
                ApiClient.getInstance().mEditor.apply();
            }

            // Consume any owned consumable items
            Purchase likes500 = inventory.getPurchase("500_likes");
            // Each owned like pack and the review item is consumed asynchronously, and
            // billingHelper.mConsumeFinishedListener receives the outcome. Nothing in this method
            // adds likes itself.
            if (likes500 != null) {
                billingHelper.mHelper.consumeAsync(likes500, billingHelper.mConsumeFinishedListener);
            }
            Purchase likes3000 = inventory.getPurchase("3000_likes");
            if (likes3000 != null) {
                billingHelper.mHelper.consumeAsync(likes3000, billingHelper.mConsumeFinishedListener);
            }
            Purchase likes7500 = inventory.getPurchase("7500_likes");
            if (likes7500 != null) {
                billingHelper.mHelper.consumeAsync(likes7500, billingHelper.mConsumeFinishedListener);
            }
            Purchase likes20000 = inventory.getPurchase("20000_likes");
            if (likes20000 != null) {
                billingHelper.mHelper.consumeAsync(likes20000, billingHelper.mConsumeFinishedListener);
            }
            Purchase likes7500Special = inventory.getPurchase("7500_likes_special");
            if (likes7500Special != null) {
                billingHelper.mHelper.consumeAsync(likes7500Special, billingHelper.mConsumeFinishedListener);
            }
            Purchase likes1500v2 = inventory.getPurchase("v2_1500_likes");
            if (likes1500v2 != null) {
                billingHelper.mHelper.consumeAsync(likes1500v2, billingHelper.mConsumeFinishedListener);
            }
            Purchase likes3000v2 = inventory.getPurchase("v2_3000_likes");
            if (likes3000v2 != null) {
                billingHelper.mHelper.consumeAsync(likes3000v2, billingHelper.mConsumeFinishedListener);
            }
            Purchase likes7000v2 = inventory.getPurchase("v2_7000_likes");
            if (likes7000v2 != null) {
                billingHelper.mHelper.consumeAsync(likes7000v2, billingHelper.mConsumeFinishedListener);
            }
            Purchase likes16000v2 = inventory.getPurchase("v2_16000_likes");
            if (likes16000v2 != null) {
                billingHelper.mHelper.consumeAsync(likes16000v2, billingHelper.mConsumeFinishedListener);
            }
            Purchase likes40000v2 = inventory.getPurchase("v2_40000_likes");
            if (likes40000v2 != null) {
                billingHelper.mHelper.consumeAsync(likes40000v2, billingHelper.mConsumeFinishedListener);
            }
            Purchase reviewPurchase = inventory.getPurchase("profile_review");
            if (reviewPurchase != null) {
                billingHelper.mHelper.consumeAsync(reviewPurchase, billingHelper.mConsumeFinishedListener);
            }

            // Each BOOST_MAP key is looked up as a SKU. A key with no details in this inventory
            // keeps its previous price.
            for (String sku : ApiClient.getInstance().BOOST_MAP.keySet()) {
                SkuDetails skuDetails = inventory.getSkuDetails(sku);
                if (skuDetails != null) {
                    ApiClient.getInstance().BOOST_MAP.get(sku).price = skuDetails.getPrice();
                }
            }
            // Called once, after every price is set, so the boost adapters refresh with all the
            // new values.
            BoostFragment.notifyAdapters();
        }
    }
}
