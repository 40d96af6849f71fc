/*
 * Applies a single completed purchase to the app's entitlements. On success it branches on the
 * purchased SKU. Non-consumable items set the matching ApiClient flags, store them through
 * mEditor, add the SKU to purchasedSkus and, except for combo_deal, call savePurchaseToParse. Any
 * SKU that is not matched is passed to IabHelper.consumeAsync with BillingHelper's consume
 * listener. Every successful purchase is then reported twice through EventTracker.
 */
package unnamed;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.dorvivia.swiperight.Activity.ProfileListActivity;
import com.dorvivia.swiperight.Utils.ApiClient;
import com.dorvivia.swiperight.Utils.Billing.BillingHelper;
import com.dorvivia.swiperight.Utils.Billing.IabHelper;
import com.dorvivia.swiperight.Utils.Billing.IabResult;
import com.dorvivia.swiperight.Utils.Billing.Purchase;
import com.dorvivia.swiperight.Utils.EventTracker;

/**
 * Listener passed to IabHelper when a purchase flow starts. It uses the held BillingHelper for
 * recording and consuming purchases.
 */
public class PurchaseFinishedHandler implements IabHelper.OnIabPurchaseFinishedListener {
    final BillingHelper billingHelper;

    public PurchaseFinishedHandler(BillingHelper billingHelper) {
        this.billingHelper = billingHelper;
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        // A failed result returns before purchase is read, so no state changes and nothing is
        // tracked.
        if (result.isFailure()) {
            return;
        }

        AdView adView = ProfileListActivity.adView;
        LinearLayout adContainer = ProfileListActivity.container;
        // getSku() returns a single string, so exactly one branch of this else-if chain runs per
        // purchase.
        if (purchase.getSku().equals("remove_ads")) {
            ApiClient.getInstance().hideAds = true;
            if (adView != null) {
                if (adView.getParent() != null) adContainer.removeView(adView);
            }
            ApiClient.getInstance().purchasedSkus.add("remove_ads");
            billingHelper.savePurchaseToParse(purchase.getSku());
        }
        else if (purchase.getSku().equals("20_swipe")) {
            ApiClient.getInstance().likesPerSwipe = 20;
            ApiClient.getInstance().mEditor.putInt("likes_per_swipe", 20);
            ApiClient.getInstance().mEditor.apply();
            ApiClient.getInstance().purchasedSkus.add("20_swipe");
            billingHelper.savePurchaseToParse(purchase.getSku());
        }
        else if (purchase.getSku().equals("mega_bundle")) {
            ApiClient.getInstance().likesPerSwipe = 20;
            ApiClient.getInstance().mEditor.putInt("likes_per_swipe", 20);
            // mega_bundle also adds 7000 likes at purchase time and stores the new total under
            // likes_left, so 120 likes left becomes 7120. The inventory handler adds no likes for
            // this SKU.
            ApiClient.getInstance().likesLeft += 7000;
            ApiClient.getInstance().mEditor.putInt("likes_left", ApiClient.getInstance().likesLeft);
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
            ApiClient.getInstance().mEditor.putBoolean("mega_bundle", true);
            ApiClient.getInstance().mEditor.apply();
            ApiClient.getInstance().purchasedSkus.add("mega_bundle");
            billingHelper.savePurchaseToParse(purchase.getSku());
        }
        else if (purchase.getSku().equals("has_undo")) {
            ApiClient.getInstance().hasUndo = true;
            ApiClient.getInstance().mEditor.putBoolean("has_undo", true);
            ApiClient.getInstance().mEditor.apply();
            ApiClient.getInstance().purchasedSkus.add("has_undo");
            billingHelper.savePurchaseToParse(purchase.getSku());
        }
        else if (purchase.getSku().equals("has_location")) {
            ApiClient.getInstance().hasLocation = true;
            ApiClient.getInstance().mEditor.putBoolean("has_location", true);
            ApiClient.getInstance().mEditor.apply();
            ApiClient.getInstance().purchasedSkus.add("has_location");
            billingHelper.savePurchaseToParse(purchase.getSku());
        }
        else if (purchase.getSku().equals("has_recip_like")) {
            ApiClient.getInstance().hasRecipLike = true;
            ApiClient.getInstance().mEditor.putBoolean("has_recip_like", true);
            ApiClient.getInstance().mEditor.apply();
            ApiClient.getInstance().purchasedSkus.add("has_recip_like");
            billingHelper.savePurchaseToParse(purchase.getSku());
        }
        else if (purchase.getSku().equals("combo_deal")) {
            ApiClient.getInstance().likesPerSwipe = 20;
            ApiClient.getInstance().mEditor.putInt("likes_per_swipe", 20);
            // combo_deal adds 1500 likes, so 0 becomes 1500. Unlike the other entitlements here,
            // it is not passed to savePurchaseToParse.
            ApiClient.getInstance().likesLeft += 1500;
            ApiClient.getInstance().mEditor.putInt("likes_left", ApiClient.getInstance().likesLeft);
            ApiClient.getInstance().hideAds = true;
            if (adView != null) {
                if (adView.getParent() != null) adContainer.removeView(adView);
            }
            ApiClient.getInstance().mEditor.putBoolean("combo_deal", true);
            ApiClient.getInstance().mEditor.apply();
            ApiClient.getInstance().purchasedSkus.add("combo_deal");
        }
        else if (purchase.getSku().equals("ultimate_mode") || purchase.getSku().equals("pro_version")) {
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
            ApiClient.getInstance().InventoryApi(1);
            billingHelper.savePurchaseToParse(purchase.getSku());
        }
        else {
            // Any other SKU is a consumable
            if (purchase.getSku().equals("android.test.purchased")) {
                // Consumption is asynchronous. The tracking calls below run without waiting for
                // mConsumeFinishedListener to report the outcome.
                billingHelper.mHelper.consumeAsync(purchase, billingHelper.mConsumeFinishedListener);
            } else {
                billingHelper.mHelper.consumeAsync(purchase, billingHelper.mConsumeFinishedListener);
            }
        }

        // These calls run for every non-failed result, including consumables whose consume is
        // still pending. The second event joins the SKU, order ID and token with " - ".
        EventTracker.track(null, true, "Items", "Buy Confirmed", purchase.getSku());
        EventTracker.track(null, true, "Items", "Buy Confirmed - Order Details", purchase.getSku() + " - " + purchase.getOrderId() + " - " + purchase.getToken());
    }
}
