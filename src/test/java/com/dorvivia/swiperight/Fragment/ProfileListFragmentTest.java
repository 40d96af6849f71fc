/*
 * Robolectric tests of the signed-in main screen's profile grid and its history tab, run against
 * the project's servers. Most tests call launch, which signs in and waits until ApiClient holds a
 * first batch of 10 profiles. page lays out the decor view at 1080×8000 so the grid creates all
 * its cells, then fetches a pager fragment by its FragmentPagerAdapter tag; cell repeats this
 * before each lookup, so cells reflect the latest state. started drains the started-intent queue,
 * and likeThese taps the like button and waits for the next batch. waitSent asks the /user/recs
 * endpoint whether the sent profiles are still recommended, which confirms the answers reached the
 * server.
 */
package com.dorvivia.swiperight.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.dorvivia.swiperight.Activity.FacebookWebViewActivity;
import com.dorvivia.swiperight.Activity.ProfileDetailActivity;
import com.dorvivia.swiperight.Activity.ProfileListActivity;
import com.dorvivia.swiperight.Activity.SpecialOfferActivity;
import com.dorvivia.swiperight.AppController;
import com.dorvivia.swiperight.AppHarness;
import com.dorvivia.swiperight.HostApp;
import com.dorvivia.swiperight.Model.ProcessedFile;
import com.dorvivia.swiperight.Model.Profile;
import com.dorvivia.swiperight.Utils.ApiClient;
import com.swipethat.autoliker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class ProfileListFragmentTest {

    /**
     * Set by launch or by the test itself; reset only through AppHarness.resetApp.
     */
    ProfileListActivity main;
    ProfileListFragment list;

    @Before
    public void setUp() throws Exception {
        // Only the app is reset here. The sign-in test builds its activity without launch, so
        // launching cannot happen in setUp.
        AppHarness.resetApp();
    }

    static ApiClient api() {
        return ApiClient.getInstance();
    }

    /** The signed-in main screen with its first batch. */
    void launch() throws Exception {
        main = AppHarness.launchSignedIn().get();
        // Waits for exactly 10 profiles, the batch size that the "Like These 10" label also shows.
        AppHarness.waitFor("the first batch", 30, () -> api().profilesToShow.size() == 10);
        list = (ProfileListFragment) page(main, 0);
    }

    /** The latest started screen of that class, if any (a remote config may start others). */
    static Intent started(Activity from, Class<?> screen) {
        Intent found = null;
        // Pulls intents until nextStarted returns null, so the queue is always emptied. It keeps
        // the first matching intent it meets, and a later call sees only screens started
        // afterwards.
        for (Intent i; (i = AppHarness.nextStarted(from)) != null; ) {
            if (found == null && i.getComponent().getClassName().equals(screen.getName())) {
                found = i;
            }
        }
        return found;
    }

    /** Lays the screen out (so the grid makes its cells) and returns the pager's fragment. */
    static Object page(ProfileListActivity main, int position) {
        View root = main.getWindow().getDecorView();
        // The grid only creates child views for the area it is laid out in. A tall 8000-pixel
        // window lets all ten cells exist for getChildAt.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 8000);
        // The "android:switcher:<pager id>:<position>" tag is the name FragmentPagerAdapter gives
        // its fragments.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    View cell(int position) {
        // The screen is laid out again first, so the cell returned reflects any change made since
        // the last layout.
        page(main, 0);
        return list.gridView.getChildAt(position);
    }

    String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Taps "Like These N" and waits for the next batch to show. */
    void likeThese() throws Exception {
        ProfileListFragment.likeButton.performClick();
        // Lets the work posted by the tap run before polling begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Done when the new batch has as many profiles as likesPerSwipe and the grid is visible
        // again.
        AppHarness.waitFor("the next batch", 30, () -> api().profilesToShow.size() == api().likesPerSwipe
                && list.gridView.getVisibility() == View.VISIBLE);
    }

    /** What the stand-in still recommends to the signed-in user. */
    static String recs() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppController.getInstance().getString(R.string.api_base_url)
                + "/user/recs").openConnection();
        // The server knows the user by the API token saved in the session, not by the login token.
        c.setRequestProperty("X-Auth-Token", AppController.getSessionManager().getApiToken());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static void waitSent(List<Profile> sent) throws Exception {
        // Waits until every profile is marked processed, then fetches recs once. Each sent id must
        // no longer appear quoted in the response; the id serves as the failure message.
        AppHarness.waitFor("the answers", 30, () -> sent.stream().allMatch(p -> p.processed));
        String recs = recs();
        for (Profile p : sent) {
            assertFalse(p.id, recs.contains("\"" + p.id + "\""));
        }
    }

    @Test
    public void signInStoresTheTokensAndLoadsTheGrid() throws Exception {
        // Built without launch, so the app starts the sign-in web page itself.
        main = Robolectric.buildActivity(ProfileListActivity.class).setup().get();
        Intent next = started(main, FacebookWebViewActivity.class);
        Activity login = Robolectric.buildActivity(FacebookWebViewActivity.class, next).setup().get();
        WebView web = (WebView) login.findViewById(R.id.webview);
        String redirect = AppHarness.signInRedirect(shadowOf(web).getLastLoadedUrl());
        // Calls the WebView client as a real page load would, with the redirect that carries the
        // token.
        shadowOf(web).getWebViewClient().onPageStarted(web, redirect, null);

        assertTrue(login.isFinishing());
        // Takes the text between "access_token=" and the next "&". For example,
        // "...access_token=abc&expires_in=60" gives "abc".
        String token = redirect.split("access_token=")[1].split("&")[0];
        assertEquals(token, AppController.getSessionManager().getLoginToken());
        AppHarness.waitFor("the batch", 30, () -> api().profilesToShow.size() == 10);
        String apiToken = AppController.getSessionManager().getApiToken();
        assertNotNull(apiToken);
        // The API token must be a separate token from the login token, not a copy of it.
        assertFalse(token.equals(apiToken));
        list = (ProfileListFragment) page(main, 0);
        assertEquals(10, list.gridView.getAdapter().getCount());
        assertEquals(View.GONE, ProfileListFragment.loadingPanel.getVisibility());
        assertEquals(api().profilesToShow.get(0).getNameAndAge(),
                ((TextView) cell(0).findViewById(R.id.nameAndAge_grid)).getText().toString());
    }

    @Test
    public void likeTheseSendsTheBatchAndShowsTheNext() throws Exception {
        launch();
        List<Profile> batch = new ArrayList<>(api().profilesToShow);
        assertEquals("Like These 10", ProfileListFragment.likeButton.getText().toString());
        for (int i = 0; i < 10; i++) {
            assertEquals(batch.get(i).getNameAndAge(),
                    ((TextView) cell(i).findViewById(R.id.nameAndAge_grid)).getText().toString());
        }
        // Tapping the like icon of cell 1 passes that profile. The label drops to "Like These 9"
        // and the pass overlay shows.
        cell(1).findViewById(R.id.likeIcon).performClick();
        assertFalse(batch.get(1).shouldLike);
        assertEquals("Like These 9", ProfileListFragment.likeButton.getText().toString());
        assertEquals(View.VISIBLE, cell(1).findViewById(R.id.passScreen).getVisibility());

        likeThese();
        // The whole batch, including the passed profile, is recorded as answered.
        assertEquals(batch, api().likedProfiles.profiles);
        assertFalse(api().profilesToShow.contains(batch.get(0)));
        // Starting from 100 likes with 9 of the 10 liked: 100 − 9 = 91.
        assertEquals(91, api().likesLeft);
        assertEquals("91", text(R.id.like_quota));
        assertEquals("9 liked", text(R.id.num_liked));
        assertEquals("10 likes/sec", text(R.id.likes_per_sec));
        waitSent(batch);
    }

    @Test
    public void likesRunOutAndRefillAfterAnHour() throws Exception {
        launch();
        // Only 5 likes are left for a batch of 10, so the quota runs out. All 10 profiles are
        // still recorded as answered.
        api().likesLeft = 5;
        likeThese();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You're out of likes! 100 likes will be refilled in 60 minutes."));
        long hit = api().hitQuotaTime;
        assertTrue(hit > 0);
        // The quota time is also saved to preferences under hit_quota_time.
        assertEquals(hit, AppController.getPreferences().getLong("hit_quota_time", 0));
        assertEquals(0, api().likesLeft);
        assertEquals(10, api().likedProfiles.profiles.size());

        // a few likes more (e.g. bought) run out again: the quota time is set only once
        api().likesLeft = 3;
        likeThese();
        assertEquals(hit, api().hitQuotaTime);
        assertEquals(0, api().likesLeft);

        // no likes within the hour: the tap likes nothing
        api().hitQuotaTime = System.currentTimeMillis() - 1230000;
        ProfileListFragment.likeButton.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You're out of likes! 100 likes will be refilled in 39 minutes."));
        // 3,570,000 ms leaves 30 seconds of the hour, which is expected to produce the "less than
        // a minute" wording.
        api().hitQuotaTime = System.currentTimeMillis() - 3570000;
        ProfileListFragment.likeButton.performClick();
        assertEquals("You're out of likes for now! Your 100 likes will be refilled in less than a minute.",
                ShadowToast.getTextOfLatestToast());
        // Still 20: the two blocked taps answered no profiles, yet the button stays clickable.
        assertEquals(20, api().likedProfiles.profiles.size());
        assertTrue(ProfileListFragment.likeButton.isClickable());

        // an hour after the quota was hit the tap refills likeQuota and goes ahead
        api().hitQuotaTime = System.currentTimeMillis() - 3600000 - 1000;
        likeThese();
        assertEquals(90, api().likesLeft);
        assertEquals(0, api().hitQuotaTime);
        assertEquals(0, AppController.getPreferences().getLong("hit_quota_time", -1));
        assertEquals(30, api().likedProfiles.profiles.size());
    }

    @Test
    public void offerScreenTakesThe395thTapOnly() throws Exception {
        launch();
        // At 394, the next tap is the 395th. It is expected to open the offer screen, store -1 and
        // answer no profiles.
        api().offerCounter = 394;
        ProfileListFragment.likeButton.performClick();
        assertNotNull(started(main, SpecialOfferActivity.class));
        assertEquals(-1, AppController.getPreferences().getInt("offer_counter", 0));
        assertTrue(api().likedProfiles.profiles.isEmpty());
        assertEquals(100, api().likesLeft);

        likeThese();
        // With the counter at -1, no offer screen opens again and the batch is answered as usual.
        assertNull(started(main, SpecialOfferActivity.class));
        assertEquals(-1, api().offerCounter);
        assertEquals(10, api().likedProfiles.profiles.size());
    }

    @Test
    public void interstitialAtTheAdIntervalUnlessAdsRemoved() throws Exception {
        launch();
        api().hideAds = true;
        // With ads hidden, no interstitial shows and the counter ends at 15. Once ads are allowed
        // again, the next batch shows the dialog and resets the counter to 0.
        api().likeCounter = api().adInterval + 4;
        likeThese();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(15, api().likeCounter);

        api().hideAds = false;
        likeThese();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, api().likeCounter);
    }

    @Test
    public void upgradePromptCountsWhoLikedYouAndOpensBoosts() throws Exception {
        launch();
        // Counts occurrences of "liked_you":true. A limit of -1 keeps trailing empty pieces, so
        // the matches equal the pieces minus one. For example, "aXbX" splits into "a", "b" and ""
        // for 2 matches.
        int likedYou = recs().split("\"liked_you\":true", -1).length - 1;
        assertEquals(likedYou + " people already liked you! Upgrade to see who!", text(R.id.upgradePrompt));

        // with "see who liked you" owned the default prompt comes back
        api().hasRecipLike = true;
        likeThese();
        assertEquals(api().upgradePrompt, text(R.id.upgradePrompt));

        main.findViewById(R.id.upgradePrompt).performClick();
        // Tapping the prompt moves both the pager and the action bar to index 2, the boosts tab.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(2, main.getActionBar().getSelectedNavigationIndex());
    }

    /** Builds the detail screen that the tap started and checks it shows that profile. */
    Activity detail(String type, Profile profile) {
        // The intent tells the detail screen which profile to show (item_id) and from where it was
        // opened (profile_type).
        Intent open = started(main, ProfileDetailActivity.class);
        assertEquals(profile.id, open.getStringExtra("item_id"));
        assertEquals(type, open.getStringExtra("profile_type"));
        Activity detail = Robolectric.buildActivity(ProfileDetailActivity.class, open).setup().get();
        assertEquals(profile.getNameAndAge(), ((TextView) detail.findViewById(R.id.detail_name)).getText().toString());
        return detail;
    }

    static int stamp(Activity detail) {
        // Compares the stamp by the drawable resource it was created from.
        return shadowOf(((ImageView) detail.findViewById(R.id.detail_stamp)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void gridCellOpensDetailWhereUndoFlipsAndSends() throws Exception {
        launch();
        Profile profile = api().profilesToShow.get(2);
        list.gridView.performItemClick(cell(2), 2, 2);
        Activity detail = detail("grid", profile);
        assertEquals(profile.photos.size(),
                ((ViewPager) detail.findViewById(R.id.detail_photo_pager)).getAdapter().getCount());
        // A profile that will be liked shows the like stamp.
        assertEquals(R.drawable.like_stamp, stamp(detail));

        // Without the undo boost, the tap only shows a toast: the profile stays liked and the
        // screen stays open.
        detail.findViewById(R.id.detail_undo_button).performClick();
        assertEquals("Please enable this feature in the Boosts tab", ShadowToast.getTextOfLatestToast());
        assertTrue(profile.shouldLike);
        assertFalse(detail.isFinishing());

        // With the undo boost, the tap flips the profile to a pass, restamps it, closes the screen
        // and sends the answer.
        api().hasUndo = true;
        detail.findViewById(R.id.detail_undo_button).performClick();
        assertFalse(profile.shouldLike);
        assertEquals(R.drawable.pass_stamp, stamp(detail));
        assertTrue(detail.isFinishing());
        List<Profile> sent = new ArrayList<>();
        sent.add(profile);
        waitSent(sent);

        // that stamped cell, recycled for a passed profile with one photo file, then for one without photos
        View done = cell(2);
        // A cell whose profile has been sent no longer shows its like icon.
        assertEquals(View.GONE, done.findViewById(R.id.likeIcon).getVisibility());
        Profile next = api().profilesToShow.get(3);
        cell(3).findViewById(R.id.likeIcon).performClick();
        List<ProcessedFile> files = next.photos.get(0).processedFiles;
        // Keeps only the first processed file of the first photo.
        files.subList(1, files.size()).clear();
        // Passing the sent cell as convertView checks that a recycled view resets the like icon
        // and clears the like status image.
        View reused = list.gridView.getAdapter().getView(3, done, list.gridView);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.likeIcon).getVisibility());
        assertNull(((ImageView) reused.findViewById(R.id.likeStatus)).getDrawable());
        NetworkImageView thumb = (NetworkImageView) reused.findViewById(R.id.profile_thumb_grid);
        assertEquals(files.get(0).url, thumb.getImageURL());
        // With no photos left, the recycled thumbnail must have no URL.
        next.photos.clear();
        list.gridView.getAdapter().getView(3, reused, list.gridView);
        assertNull(thumb.getImageURL());
    }

    @Test
    public void historyListsLikesAndPassesInOrderAndOpensARow() throws Exception {
        launch();
        List<Profile> batch = new ArrayList<>(api().profilesToShow);
        // Passes the first profile and likes the rest. History should then list the batch in
        // order, with row 0 "passed" and the others "liked".
        cell(0).findViewById(R.id.likeIcon).performClick();
        likeThese();
        main.getActionBar().getTabAt(1).select();
        ListView rows = ((HistoryFragment) page(main, 1)).getListView();
        assertEquals(10, rows.getAdapter().getCount());
        for (int i = 0; i < 10; i++) {
            assertEquals(batch.get(i).getNameAndAge() + " - " + (i == 0 ? "passed" : "liked"), rows.getAdapter().getItem(i));
        }
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // Opening a history row shows the detail screen with type "history" and that profile's
        // pass stamp.
        assertEquals(R.drawable.pass_stamp, stamp(detail("history", batch.get(0))));
    }
}
