/*
 * Runs ApiClient under Robolectric against a Volley queue whose network answers every request with
 * the RECS body. After each app reset, setUp puts that queue into AppController's private
 * requestQueue field by reflection. freshClient nulls the static instance so that a test can
 * compare an old client's state with what a newly built one reads back. The tests also cover the
 * repeated q1 row, recip labelling, and the like packs that an experiment split selects.
 */
package com.dorvivia.swiperight.Utils;

import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.dorvivia.swiperight.Activity.ProfileListActivity;
import com.dorvivia.swiperight.AppController;
import com.dorvivia.swiperight.AppHarness;
import com.dorvivia.swiperight.Fragment.ProfileListFragment;
import com.dorvivia.swiperight.HostApp;
import com.dorvivia.swiperight.Model.Profile;
import com.dorvivia.swiperight.Utils.AmazonBilling.MyPurchasingListener;
import com.parse.ParseConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import unnamed.ParseConfigCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class ApiClientTest {

    // shaped like the stand-in's /user/recs; q1 comes twice, as a later batch may repeat it
    private static final String RECS = "{\"status\":200,\"results\":["
            + "{\"_id\":\"q1\",\"name\":\"Ida\",\"liked_you\":true,\"photos\":[]},"
            + "{\"_id\":\"q2\",\"name\":\"Eva\",\"liked_you\":false,\"photos\":[]},"
            + "{\"_id\":\"q3\",\"name\":\"Mia\",\"liked_you\":true,\"photos\":[]},"
            + "{\"_id\":\"q1\",\"name\":\"Ida\",\"liked_you\":true,\"photos\":[]}]}";

    private RequestQueue queue;

    /** Every dating-API call is answered with RECS. */
    @Before
    public void setUp() throws Exception {
        AppHarness.resetApp();
        // NoCache sends every request to the lambda. The lambda builds a NetworkResponse from the
        // bytes alone, so Volley sees status 200 whatever the URL. start() launches the dispatcher
        // threads that tearDown stops.
        queue = new RequestQueue(new NoCache(),
                request -> new NetworkResponse(RECS.getBytes(StandardCharsets.UTF_8)));
        queue.start();
        // A renamed field makes getDeclaredField throw NoSuchFieldException, which fails setUp.
        Field f = AppController.class.getDeclaredField("requestQueue");
        f.setAccessible(true);
        f.set(AppController.getInstance(), queue);
    }

    @After
    public void tearDown() {
        queue.stop();
    }

    /** Drops the singleton but keeps the preferences, as a restarted process would. */
    private static ApiClient freshClient() throws Exception {
        Field f = ApiClient.class.getDeclaredField("instance");
        f.setAccessible(true);
        // The target is null because instance is static; the next getInstance then builds a new
        // client.
        f.set(null, null);
        return ApiClient.getInstance();
    }

    @Test
    public void preferencesWrittenByTheAppAreReadBackByAFreshClient() throws Exception {
        AppController.getSessionManager().setApiToken("token");
        ApiClient old = ApiClient.getInstance();
        old.likesLeft = 2;
        old.peakRate = 33;
        old.hideAds = true;
        ActivityController<ProfileListActivity> main = Robolectric.buildActivity(ProfileListActivity.class).setup();
        // Three profiles come from RECS's four rows: the repeated q1 is expected to be shown once,
        // leaving q1, q2 and q3.
        AppHarness.waitFor("a batch", 10, () -> old.profilesToShow.size() == 3);
        // 3 liked with 2 left: quota hit, 0 left
        ProfileListFragment.likeButton.performClick();
        // The listener is handed one receipt directly, and the fresh client is then expected to
        // report 20 likes per swipe.
        new MyPurchasingListener().onPurchaseUpdatesResponse(
                new PurchaseUpdatesResponse(Collections.singleton(new Receipt("r1", "amzn_20_swipe"))));
        ParseConfig.getInBackground(new ParseConfigCallback(AppController.getInstance()));
        AppHarness.waitFor("the remote config", 30, () -> old.mPrefs.contains("upgrade_prompt"));
        // Pausing runs onPause before the singleton is dropped, so whatever the app saves there is
        // in the preferences the fresh client reads.
        main.pause();

        ApiClient fresh = freshClient();
        assertEquals(0, fresh.likesLeft);
        assertEquals(3, fresh.likeCount);
        assertEquals(33, fresh.peakRate);
        assertEquals(1, fresh.offerCounter);
        assertEquals(20, fresh.likesPerSwipe);
        assertTrue(fresh.hideAds);
        // Requiring a positive time first stops the equality below from passing on two unset
        // zeros.
        assertTrue(old.hitQuotaTime > 0);
        assertEquals(old.hitQuotaTime, fresh.hitQuotaTime);
        // The prompt comes from remote config, so it is compared with the old client's value
        // rather than a literal.
        assertEquals(old.upgradePrompt, fresh.upgradePrompt);
    }

    @Test
    public void recipProfilesAreCountedOnceAndLabelledOnlyWhenOwned() throws Exception {
        // Each pass gets a new client, with hasRecipLike set before the fetch, so the unowned and
        // owned cases see identical data.
        for (boolean owned : new boolean[]{false, true}) {
            final ApiClient client = freshClient();
            client.hasRecipLike = owned;
            client.getProfiles(false);
            AppHarness.waitFor("profiles", 10, () -> client.profiles.size() == 3);
            // 2 means q1 and q3, the rows with liked_you true, with the repeated q1 counted once,
            // whether or not the feature is owned.
            assertEquals(2, ApiClient.countRecipProfiles());
            for (Profile p : client.profiles) {
                // recipLike must hold exactly when the feature is owned and the row is not q2, the
                // only row with liked_you false. The id names the failing profile.
                assertEquals(p.id, owned && !p.id.equals("q2"), p.recipLike);
            }
        }
    }

    @Test
    public void experimentSplitPicksTheLikePacks() {
        ApiClient client = ApiClient.getInstance();
        // Only 100 may select the v2 packs, and -1 and 0 the 500_likes ones. 100 runs last, after
        // 500_likes was present, so getBoostItems must remove earlier keys, not only add new ones.
        for (int split : new int[]{-1, 0, 100}) {
            client.assignExperiment(split);
            client.getBoostItems();
            assertEquals("split " + split, split == 100, client.BOOST_MAP.containsKey("v2_1500_likes"));
            assertEquals("split " + split, split != 100, client.BOOST_MAP.containsKey("500_likes"));
        }
    }
}
