/*
 * Feeds hand-made results to the inventory and purchase listeners held by the activity's
 * billingHelper, then checks ApiClient's flags, counters, BOOST_MAP prices and preferences. setUp
 * resets the app, installs BillingKit with paid set and takes the ApiClient singleton. tearDown
 * deletes the Purchase records saved under the kit's email, so the record counts of one test do
 * not carry into the next. start must run before any listener call.
 */
package com.dorvivia.swiperight.Utils.Billing;

import android.os.Looper;

import com.dorvivia.swiperight.Activity.ProfileListActivity;
import com.dorvivia.swiperight.AppController;
import com.dorvivia.swiperight.AppHarness;
import com.dorvivia.swiperight.BillingKit;
import com.dorvivia.swiperight.HostApp;
import com.dorvivia.swiperight.Utils.ApiClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Restoring and applying Play purchases, from behind the signature check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class BillingRulesTest {

    BillingKit kit;
    ApiClient api;

    @Before
    public void setUp() throws Exception {
        AppHarness.resetApp();
        kit = BillingKit.install();
        kit.paid = true;
        api = ApiClient.getInstance();
    }

    @After
    public void tearDown() throws Exception {
        BillingKit.deleteAll("Purchase", kit.email);
    }

    /**
     * Builds an inapp Purchase whose JSON has the given SKU, a fixed order id and token, and an
     * empty signature. Every purchase made here shares that order id and token.
     */
    static Purchase purchase(String sku) throws Exception {
        return new Purchase("inapp", "{\"productId\":\"" + sku + "\",\"orderId\":\"o1\",\"purchaseToken\":\"t1\"}", "");
    }

    ProfileListActivity start() throws Exception {
        final ProfileListActivity activity = Robolectric.buildActivity(ProfileListActivity.class).setup().get();
        // The ultimate_mode key serves as the sign that restoring has written its flags, and a
        // non-null Parse config as the sign that the config fetch finished.
        AppHarness.waitFor("the config and the purchases restored", 20, () -> api.mPrefs.contains("ultimate_mode")
                && AppController.getParseConfig(AppController.getInstance()) != null);
        return activity;
    }

    @Test
    public void restoresParseRecordsAndInventory() throws Exception {
        BillingKit.save("Purchase", new JSONObject().put("email", kit.email).put("sku", "has_undo"));
        ProfileListActivity activity = start();
        // has_undo grants only itself: its flag and preference are set while hasLocation stays
        // false.
        assertTrue(api.hasUndo && api.mPrefs.getBoolean("has_undo", false));
        assertFalse(api.hasLocation);
        assertEquals("$1.99", api.BOOST_MAP.get("has_recip_like").price);

        Inventory inventory = new Inventory();
        inventory.addPurchase(purchase("mega_bundle"));
        inventory.addPurchase(purchase("500_likes"));
        inventory.addSkuDetails(new SkuDetails("{\"productId\":\"remove_ads\",\"price\":\"$0.49\"}"));
        int likes = api.likesLeft;
        // Code 0 marks the query as successful. The inventory owns mega_bundle and 500_likes and
        // carries SKU details only for remove_ads, whose $0.49 price must reach BOOST_MAP.
        activity.billingHelper.mQueryFinishedListener.onQueryInventoryFinished(new IabResult(0, "ok"), inventory);
        // mega_bundle alone must turn on megaBundle, hideAds, hasLocation and hasRecipLike and set
        // 20 likes per swipe.
        assertTrue(api.megaBundle && api.hideAds && api.hasLocation && api.hasRecipLike && api.likesPerSwipe == 20);
        assertTrue(api.mPrefs.getBoolean("has_location", false) && api.mPrefs.getInt("likes_per_swipe", 0) == 20);
        assertEquals("$0.49", api.BOOST_MAP.get("remove_ads").price);
        // The pack's 500 likes are waited for rather than asserted at once, and likes_left in the
        // preferences must then match the new total.
        AppHarness.waitFor("the pack consumed", 10, () -> api.likesLeft == likes + 500);
        assertEquals(likes + 500, api.mPrefs.getInt("likes_left", 0));
        AppHarness.waitFor("the record saved", 10, () -> BillingKit.count(kit.email, "mega_bundle") == 1);
        // the restored record is not saved a second time
        assertEquals(1, BillingKit.count(kit.email, "has_undo"));
    }

    @Test
    public void purchasesGrantTheirSkuGroup() throws Exception {
        ProfileListActivity activity = start();
        IabHelper.OnIabPurchaseFinishedListener listener = activity.billingHelper.mPurchaseFinishedListener;
        int likes = api.likesLeft;
        // mega_bundle is applied before the listener returns: its flags, its preferences and 7000
        // extra likes are asserted without waiting.
        listener.onIabPurchaseFinished(new IabResult(0, "ok"), purchase("mega_bundle"));
        assertTrue(api.hideAds && api.hasUndo && api.hasLocation && api.hasRecipLike && api.likesPerSwipe == 20);
        assertTrue(api.mPrefs.getBoolean("mega_bundle", false) && api.mPrefs.getBoolean("has_recip_like", false));
        assertEquals(likes + 7000, api.likesLeft);
        // v2_3000_likes adds its likes only once consumed. The 7000 from the bundle plus these
        // 3000 make the awaited total of likes + 10000.
        listener.onIabPurchaseFinished(new IabResult(0, "ok"), purchase("v2_3000_likes"));
        AppHarness.waitFor("the pack consumed", 10, () -> api.likesLeft == likes + 10000);
        AppHarness.waitFor("the record saved", 10, () -> BillingKit.count(kit.email, "mega_bundle") == 1);
    }

    @Test
    public void failedResultsChangeNothing() throws Exception {
        ProfileListActivity activity = start();
        // paid is cleared only after start, so only the results fed below run with it false.
        kit.paid = false;
        int likes = api.likesLeft;
        Inventory inventory = new Inventory();
        inventory.addPurchase(purchase("ultimate_mode"));
        // Code 6 is an error result, so the ultimate_mode owned in this inventory must not be
        // applied.
        activity.billingHelper.mQueryFinishedListener.onQueryInventoryFinished(new IabResult(6, "error"), inventory);
        // Code 1 is a user cancel, so 20_swipe must stay unapplied and likesPerSwipe must stay at
        // 10.
        activity.billingHelper.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(1, "cancelled"), purchase("20_swipe"));
        // an item the service does not own fails to consume
        activity.billingHelper.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "ok"), purchase("500_likes"));
        // Awaiting an empty task on the worker and then idling the main looper lets earlier queued
        // work and posted callbacks run. This keeps the negative asserts below from passing just
        // because they were checked too early.
        activity.iabHelper.mWorker.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(api.ultimateMode || api.hideAds || api.mPrefs.getBoolean("ultimate_mode", false));
        assertEquals(10, api.likesPerSwipe);
        assertEquals(likes, api.likesLeft);
        assertTrue(api.purchasedSkus.isEmpty());
    }
}
