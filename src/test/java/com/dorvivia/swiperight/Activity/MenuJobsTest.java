/*
 * Robolectric tests of the main screen's options menu: a stats overlay, a wingman catalogue
 * overlay, the settings screens for location and discovery filters, and a timed random reward.
 * Each test starts from a reset app and launches the main screen signed out or signed in. It
 * selects menu items directly with RoboMenuItem and follows started intents into the next
 * activities. The settings test reads the signed-in user's profile back from the API server over
 * HTTP to see what was saved. Tests idle the paused main looper wherever the app posts work to it.
 */
package com.dorvivia.swiperight.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorvivia.swiperight.AppController;
import com.dorvivia.swiperight.AppHarness;
import com.dorvivia.swiperight.HostApp;
import com.dorvivia.swiperight.Utils.ApiClient;
import com.swipethat.autoliker.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main menu's stats, wingman, settings (location, discovery) and random reward. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class MenuJobsTest {

    @Before
    public void setUp() throws Exception {
        // Static singletons and default preferences outlive a test in the same JVM, so clearing
        // them keeps like counts and purchases from leaking between tests.
        AppHarness.resetApp();
    }


    /**
     * Takes the next queued started intent, asserts that it targets the expected class, and builds
     * that activity from the intent so its extras reach it; the check fails if nothing was
     * started.
     */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = AppHarness.nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Idling runs whatever the menu selection posted to the main looper before the overlay's
     * visibility is checked; the list is the overlay's android.R.id.list child.
     */
    static ListView overlayList(ProfileListActivity main, int menuId) {
        main.onOptionsItemSelected(new RoboMenuItem(menuId));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.overlay).getVisibility());
        return (ListView) main.findViewById(R.id.overlay).findViewById(android.R.id.list);
    }

    /**
     * Asks the adapter for a new view at position i instead of reading the ListView's children, so
     * the check does not depend on which rows have been laid out.
     */
    static String row(ListView list, int i, int textId) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString();
    }

    @Test
    public void statsShowCountsAndFeedbackOpensEmail() {
        // commit() writes synchronously, so the stats read these values at launch; 1234 is
        // expected to show with a grouping separator, as "1,234".
        AppController.getPreferences().edit().putInt("like_count", 1234).putInt("peak_rate", 40).commit();
        ProfileListActivity main = AppHarness.launchSignedOut();
        ListView list = overlayList(main, R.id.menu_stats);
        // The last three rows are not seeded above, so their text comes from the app's own
        // defaults.
        String[] rows = {"Liked: 1,234", "Peak likes / sec: 40", "Likes refilled per period: 100",
                "Time for likes to refill: 1 hour", "Have questions or feedback? Email us!"};
        assertEquals(rows.length, list.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], row(list, i, android.R.id.text1));
        }
        // Position 4 is the feedback row; clicking it must start a chooser that wraps an intent of
        // type message/rfc822, which marks it as mail.
        list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
        Intent chooser = AppHarness.nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("message/rfc822", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void wingmanListsThreeAndTheBroIsOwnedOnceChosen() {
        ProfileListActivity main = AppHarness.launchSignedOut();
        ListView list = overlayList(main, R.id.menu_wingman);
        // With nothing owned yet, the no_wingman panel is the one shown.
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_wingman).getVisibility());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("The Bro", row(list, 0, R.id.wingman_title));
        assertEquals("FREE", row(list, 0, R.id.wingman_price));
        // Row 0 is free, while row 2 is priced and carries a discount tag.
        assertEquals("$5.99", row(list, 2, R.id.wingman_price));
        assertEquals("SAVE 50%!", row(list, 2, R.id.wingman_special_tag));
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.wingman_purchase_status).getVisibility());

        // Choosing the free row 0 marks it owned both in the ApiClient field and in preferences.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(ApiClient.getInstance().hasPurchasedWing1);
        assertTrue(AppController.getPreferences().getBoolean("has_purchased_wing_1", false));
        // Back is pressed before the overlay is reopened, so the panels and rows are built again
        // from the owned state.
        main.onBackPressed();
        list = overlayList(main, R.id.menu_wingman);
        assertEquals(View.VISIBLE, main.findViewById(R.id.has_wingman).getVisibility());
        assertEquals("The Bro", ((TextView) main.findViewById(R.id.current_wingman_title)).getText().toString());
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.wingman_purchase_status).getVisibility());
    }

    /**
     * Fetches the signed-in profile straight from the API base URL with the session token header,
     * bypassing the app, so assertions see what the server stored; getInputStream throws
     * IOException on an error status.
     */
    static JSONObject ownProfile() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppController.getInstance().getString(R.string.api_base_url)
                + "/profile").openConnection();
        c.setRequestProperty("X-Auth-Token", AppController.getSessionManager().getApiToken());
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Feeds a network-provider fix at 52.5, 13.25 through the shadow LocationManager, then idles
     * so the picker's callbacks run.
     */
    static void takeFix(Activity picker) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(52.5);
        fix.setLongitude(13.25);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) picker.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsSendLocationOnlyWhenOwnedAndDiscoverySettings() throws Exception {
        ProfileListActivity main = AppHarness.launchSignedIn().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
        SettingsActivity settings = follow(main, SettingsActivity.class);

        // without has_location the fix stays on the device
        settings.findViewById(R.id.setLocationButton).performClick();
        // Only the toast is checked here; the later null pos check after the discovery save shows
        // that this fix never reached the server.
        takeFix(follow(settings, LocationPickerActivity.class));
        assertEquals(settings.getString(R.string.location_locked), ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.discoverySettingsButton).performClick();
        DiscoveryActivity discovery = follow(settings, DiscoveryActivity.class);
        // The profile is captured before the invalid save so that it can be compared afterwards to
        // show it is unchanged.
        String unsaved = ownProfile().toString();
        ((EditText) discovery.findViewById(R.id.discovery_age_min)).setText("");
        discovery.findViewById(R.id.discovery_save_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty minimum age is rejected: the screen stays open, a toast asks for a number, and
        // the server copy stays the same.
        assertFalse(discovery.isFinishing());
        assertEquals(discovery.getString(R.string.discovery_number_needed), ShadowToast.getTextOfLatestToast());
        assertEquals(unsaved, ownProfile().toString());
        ((EditText) discovery.findViewById(R.id.discovery_age_min)).setText("21");
        ((EditText) discovery.findViewById(R.id.discovery_age_max)).setText("30");
        ((EditText) discovery.findViewById(R.id.discovery_distance)).setText("80");
        ((Spinner) discovery.findViewById(R.id.discovery_gender)).setSelection(2);
        // A valid save finishes the screen at once while the upload completes later, so the server
        // is polled below.
        discovery.findViewById(R.id.discovery_save_button).performClick();
        assertTrue(discovery.isFinishing());
        // waitFor idles the looper and sleeps in 20 ms steps, for up to 20 seconds, until the
        // server shows the new minimum age.
        AppHarness.waitFor("discovery settings", 20, () -> ownProfile().getInt("age_filter_min") == 21);
        JSONObject profile = ownProfile();
        assertEquals(30, profile.getInt("age_filter_max"));
        assertEquals(80, profile.getInt("distance_filter"));
        // Spinner position 2 is stored on the server as a gender filter of -1.
        assertEquals(-1, profile.getInt("gender_filter"));
        assertTrue(profile.isNull("pos"));

        // Setting the flag directly grants the location feature without going through a purchase.
        ApiClient.getInstance().hasLocation = true;
        settings.findViewById(R.id.setLocationButton).performClick();
        takeFix(follow(settings, LocationPickerActivity.class));
        AppHarness.waitFor("the location", 20, () -> !ownProfile().isNull("pos"));
        // The stored coordinates must match the simulated fix to within 1e-9.
        assertEquals(52.5, ownProfile().getJSONObject("pos").getDouble("lat"), 1e-9);
        assertEquals(13.25, ownProfile().getJSONObject("pos").getDouble("lon"), 1e-9);
    }

    @Test
    public void randomRewardRevealsThenGrantsOnceAndCloses() {
        ProfileListActivity main = AppHarness.launchSignedOut();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_random_reward));
        RandomRewardActivity reward = follow(main, RandomRewardActivity.class);
        TextView value = (TextView) reward.findViewById(R.id.reward_gift_value);
        View button = reward.findViewById(R.id.reward_reveal_button);
        int before = ApiClient.getInstance().likesLeft;
        // The first click only starts the reveal: likes are unchanged and the value is not yet
        // visible.
        button.performClick();
        assertEquals(before, ApiClient.getInstance().likesLeft);
        assertNotEquals(View.VISIBLE, value.getVisibility());

        // Advancing the looper clock by 3 seconds lets the delayed reveal run, which shows the
        // value and relabels the button "Get It!".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.VISIBLE, value.getVisibility());
        assertEquals("Get It!", ((TextView) button).getText().toString());
        // Clicking twice checks that the gift is granted only once: the increase must equal both
        // the shown amount and the stored likes_left.
        button.performClick();
        button.performClick();
        int gift = ApiClient.getInstance().likesLeft - before;
        assertEquals("+" + gift + " likes", value.getText().toString());
        assertTrue(gift > 0);
        assertEquals(before + gift, AppController.getPreferences().getInt("likes_left", 0));
        // The screen does not close at once; it finishes after one more second of looper time.
        assertFalse(reward.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(reward.isFinishing());
    }
}
