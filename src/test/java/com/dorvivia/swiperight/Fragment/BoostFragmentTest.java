/*
 * Robolectric tests of the boosts tab on the signed-in main screen. setUp resets the app and
 * installs a BillingKit before launching, so the app binds the kit and signs in as its account. It
 * then selects the third action-bar tab and waits until boost_list exists. row locates a list item
 * by Boost sku or FreeLikeItem id and builds its view afresh from the adapter, so each call
 * reflects the current ApiClient fields. The tests check prices, tags and purchase starts, and
 * check that the free likes are granted only once, after a delay.
 */
package com.dorvivia.swiperight.Fragment;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvivia.swiperight.Activity.ProfileListActivity;
import com.dorvivia.swiperight.Activity.ProfileReviewActivity;
import com.dorvivia.swiperight.AppHarness;
import com.dorvivia.swiperight.BillingKit;
import com.dorvivia.swiperight.HostApp;
import com.dorvivia.swiperight.Model.Boost;
import com.dorvivia.swiperight.Model.FreeLikeItem;
import com.dorvivia.swiperight.Utils.ApiClient;
import com.swipethat.autoliker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class BoostFragmentTest {

    /**
     * Rebuilt by setUp before every test.
     */
    BillingKit kit;
    ProfileListActivity activity;
    ListView list;

    @Before
    public void setUp() throws Exception {
        AppHarness.resetApp();
        kit = BillingKit.install();
        activity = AppHarness.launchSignedIn().get();
        ActionBar bar = ProfileListActivity.getActionBarOf(activity);
        // Index 2 is the boosts tab. Its list only exists once the tab's fragment is created,
        // which is why the following line waits.
        bar.selectTab(bar.getTabAt(2));
        AppHarness.waitFor("the boosts tab", 5, () -> activity.findViewById(R.id.boost_list) != null);
        list = (ListView) activity.findViewById(R.id.boost_list);
    }

    /** The row of a boost sku or free item id, as the list shows it. */
    View row(String key) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Boost && ((Boost) item).sku.equals(key)
                    || item instanceof FreeLikeItem && ((FreeLikeItem) item).id.equals(key)) {
                // A null convertView makes the adapter inflate a new row each time. An assertion
                // made right after changing an ApiClient field, such as ultimateModeQuantity,
                // therefore sees the new state without any list refresh.
                return adapter.getView(i, null, list);
            }
        }
        // Fails the test outright instead of returning null, which would surface later as a less
        // clear NullPointerException.
        throw new AssertionError("no row " + key);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void boostsShowPricesAndTagsAndStartPurchases() throws Exception {
        final ApiClient api = ApiClient.getInstance();
        // the stand-in's price for has_recip_like ($1.99) differs from the catalogue's ($2.99)
        AppHarness.waitFor("stock and SKU prices", 20,
                () -> api.ultimateModeQuantity > 0 && "$1.99".equals(api.BOOST_MAP.get("has_recip_like").price));
        View recip = row("has_recip_like");
        assertEquals("See Who Liked You", text(recip, R.id.boost_title));
        assertEquals("$1.99", text(recip, R.id.boost_price));
        // The tag text is built from the stock count, so a quantity of 3 should read "ONLY 3
        // LEFT".
        assertEquals("ONLY " + api.ultimateModeQuantity + " LEFT", text(row("ultimate_mode"), R.id.special_tag));
        // Keeps the last sku in BOOST_MAP whose special is "BEST DEAL". If there is none,
        // row(null) fails with "no row null".
        String bestDeal = null;
        for (Boost b : api.BOOST_MAP.values()) {
            bestDeal = "BEST DEAL".equals(b.special) ? b.sku : bestDeal;
        }
        // While ultimate mode is still in stock, the best-deal row shows no tag.
        assertEquals(View.GONE, row(bestDeal).findViewById(R.id.special_tag).getVisibility());
        // Setting the stock directly to 0 is enough here, because row rebuilds the view from the
        // field.
        api.ultimateModeQuantity = 0;
        assertEquals("SOLD OUT", text(row("ultimate_mode"), R.id.special_tag));
        assertEquals("BEST DEAL", text(row(bestDeal), R.id.special_tag));

        // the unpaid stand-in cancels the flow: nothing is granted
        row("has_recip_like").performClick();
        // Runs the billing callbacks that were posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Shows that the tap reached the billing service with the right sku.
        assertEquals("has_recip_like", kit.buySku);
        assertFalse(api.hasRecipLike || api.purchasedSkus.contains("has_recip_like"));
        // Response code 1 is Play billing's user-cancelled result, which the analytics event label
        // is expected to end with.
        assertTrue(activity.tracker.hits.stream().anyMatch(h -> String.valueOf(h.get("&el")).endsWith("has_recip_like. (response 1)")));

        // Marking ads as already removed makes the remove_ads tap stop at a toast. buySku keeping
        // its old value proves that no new buy intent was requested.
        api.hideAds = true;
        row("remove_ads").performClick();
        assertEquals("You've already bought this item.", ShadowToast.getTextOfLatestToast());
        assertEquals("has_recip_like", kit.buySku);

        row("profile_review").performClick();
        // The profile_review row opens a screen instead of starting a purchase.
        assertEquals(ProfileReviewActivity.class.getName(), AppHarness.nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void freeLikesAreGrantedOnceAfterTheDelay() throws Exception {
        ApiClient api = ApiClient.getInstance();
        int before = api.likesLeft;
        row("rate").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting the rating dialog is expected to start a Play Store details intent.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHarness.nextStarted(activity).getDataString().startsWith("market://details?id="));

        // Nothing is granted 7 s after the tap, but 100 likes are granted after another 20 s (27 s
        // in all). The grant therefore falls somewhere between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7000));
        assertEquals(before, api.likesLeft);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20000));
        assertEquals(before + 100, api.likesLeft);
        // The rated_app preference is what keeps the grant from happening twice.
        assertTrue(api.mPrefs.getBoolean("rated_app", false));

        // the granted row is dimmed and opens no dialog again
        ShadowAlertDialog.reset();
        View rate = row("rate");
        // A dimmed row has alpha 0.4, within a tolerance of 0.01.
        assertEquals(0.4f, rate.getAlpha(), 0.01f);
        rate.performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
