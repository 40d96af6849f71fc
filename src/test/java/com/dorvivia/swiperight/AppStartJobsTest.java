/*
 * Robolectric tests of work the app does at launch or later on its own: the rate prompt, remote
 * config fetched from a Parse server, banner and interstitial ads with their mediation events, and
 * the likes-refill alarm and notification. Each test resets app state first. The config test edits
 * the server config over HTTP with the master key and puts webview_apps back in finally blocks, so
 * later tests see the usual list. Looper idling runs posted work, and the alarm and notification
 * shadows expose what was scheduled and posted.
 */
package com.dorvivia.swiperight;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorvivia.swiperight.Activity.ProfileListActivity;
import com.dorvivia.swiperight.Activity.WebviewActivity;
import com.dorvivia.swiperight.Utils.AdMobMediationBannerEvent;
import com.dorvivia.swiperight.Utils.AdMobMediationInterEvent;
import com.dorvivia.swiperight.Utils.ApiClient;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.parse.ParseConfig;
import com.parse.ParseException;
import com.swipethat.autoliker.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ParseConfigCallback;
import unnamed.RemoteConfigCallback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** What the app does on its own at start and later: rate prompt, remote config, ads, refill notice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class AppStartJobsTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.resetApp();
    }


    /**
     * Clicks a button on the latest dialog, idles so its listener runs, and returns the next
     * started intent, or null if the click started nothing.
     */
    static Intent storePageAfter(ProfileListActivity main, int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return AppHarness.nextStarted(main);
    }

    @Test
    public void ratePromptFromFifthLaunchUntilDeclined() {
        // Launches one to four only raise the stored count, so no dialog exists yet.
        for (int i = 1; i < 5; i++) {
            AppHarness.launchSignedOut();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ProfileListActivity main = AppHarness.launchSignedOut();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Accepting opens the store listing for this package.
        Intent store = storePageAfter(main, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        // "later" cancels the dialog, and the cancel handler opens the store page
        main = AppHarness.launchSignedOut();
        // The sixth launch prompts again, so accepting did not suppress it; the neutral button
        // reaches the same store page.
        assertEquals(store.getDataString(), storePageAfter(main, AlertDialog.BUTTON_NEUTRAL).getDataString());
        main = AppHarness.launchSignedOut();
        // Declining on the seventh launch opens nothing and sets the flag that suppresses later
        // prompts.
        assertNull(storePageAfter(main, AlertDialog.BUTTON_NEGATIVE));
        // Counting shown dialogs before and after the eighth launch shows that no new dialog
        // appeared.
        int shown = ShadowDialog.getShownDialogs().size();
        AppHarness.launchSignedOut();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Calls the Parse server's config endpoint with the app id and master key headers, sends a
     * JSON body only when one is given, and returns the response text.
     */
    static String parse(String method, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BillingKit.setting(R.string.parse_server_url) + "config").openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("X-Parse-Application-Id", BillingKit.setting(R.string.parse_app_id));
        c.setRequestProperty("X-Parse-Master-Key", BillingKit.masterKey());
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static void setWebviewApps(String... apps) throws Exception {
        // Sends a params object that holds only webview_apps, built from the given names.
        parse("PUT", new JSONObject().put("params", new JSONObject().put("webview_apps", new JSONArray(Arrays.asList(apps)))).toString());
    }

    @Test
    public void remoteConfigSetsPromptCatalogueAndOpensWebview() throws Exception {
        // The expected prompt is read from the server first, so the test does not hardcode it.
        JSONObject params = new JSONObject(parse("GET", null)).getJSONObject("params");
        String prompt = params.getString("upgrade_prompt");
        ApiClient api = ApiClient.getInstance();
        // The app fetches the config on its own at start; the test waits up to 20 seconds for the
        // prompt to appear in ApiClient.
        AppHarness.waitFor("the config at start", 20, () -> prompt.equals(api.upgradePrompt));
        assertEquals(prompt, AppController.getPreferences().getString("upgrade_prompt", null));
        // XOR: exactly one of the two catalogue keys must be present, whichever catalogue the
        // config picked.
        assertTrue(api.BOOST_MAP.containsKey("500_likes") ^ api.BOOST_MAP.containsKey("v2_1500_likes"));

        // a failed fetch falls back to the config held from the last one
        api.upgradePrompt = null;
        api.BOOST_MAP.clear();
        // A null config with a connection error makes the callback restore the prompt and
        // catalogue from the last fetch, which ultimate_mode coming back after the map was cleared
        // shows.
        new ParseConfigCallback(AppController.getInstance()).done(null, new ParseException(ParseException.CONNECTION_FAILED, "offline"));
        assertEquals(prompt, api.upgradePrompt);
        assertTrue(api.BOOST_MAP.containsKey("ultimate_mode"));

        // A one-element array lets the lambda record the intent, because a lambda can only capture
        // effectively final locals.
        Intent[] web = new Intent[1];
        // Adding "Auto Liker" to webview_apps makes the launch start WebviewActivity; the finally
        // block restores the list even if the wait fails.
        setWebviewApps("Some Other App", "Auto Liker");
        try {
            ProfileListActivity main = Robolectric.buildActivity(ProfileListActivity.class).setup().get();
            // Each poll takes one started intent and keeps it only if it targets WebviewActivity,
            // because other screens such as sign-in can be started first.
            AppHarness.waitFor("the webview", 20, () -> {
                Intent next = AppHarness.nextStarted(main);
                if (next != null && WebviewActivity.class.getName().equals(next.getComponent().getClassName())) {
                    web[0] = next;
                }
                return web[0] != null;
            });
        } finally {
            setWebviewApps("Some Other App");
        }
        WebView view = (WebView) Robolectric.buildActivity(WebviewActivity.class, web[0]).setup().get().findViewById(R.id.webview);
        // The web page loaded is the configured webview_url.
        assertEquals(params.getString("webview_url"), shadowOf(view).getLastLoadedUrl());

        // the callback takes a config without webview_apps (before, it threw)
        parse("PUT", "{\"params\":{\"webview_apps\":{\"__op\":\"Delete\"}}}");
        try {
            // The test passes if done returns without throwing on a config that has webview_apps
            // deleted.
            new RemoteConfigCallback(AppHarness.launchSignedOut()).done(ParseConfig.get(), null);
        } finally {
            setWebviewApps("Some Other App");
        }
    }

    @Test
    public void adsShowUntilRemoved() throws Exception {
        ProfileListActivity main = AppHarness.launchSignedOut();
        ViewGroup banner = (ViewGroup) ((ViewGroup) main.findViewById(R.id.container)).getChildAt(0);
        // The banner is the container's first child and is the same view as the static adView.
        assertSame(ProfileListActivity.adView, banner);
        assertEquals(1, banner.getChildCount());
        // A nonzero like counter is set so that its reset to 0 by showing the interstitial can be
        // seen.
        ApiClient.getInstance().likeCounter = 12;
        main.showInterstitialAd();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ApiClient.getInstance().likeCounter);
        ShadowDialog.getLatestDialog().dismiss();

        // State is reset again so that hide_ads is read by a fresh launch.
        AppHarness.resetApp();
        AppController.getPreferences().edit().putBoolean("hide_ads", true).commit();
        main = AppHarness.launchSignedOut();
        // With hide_ads set, the container holds no banner.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.container)).getChildCount());
        Dialog last = ShadowDialog.getLatestDialog();
        main.showInterstitialAd();
        // No new dialog appears, because the interstitial is skipped while ads are hidden.
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void appLovinEventsReportToMediation() {
        ProfileListActivity main = AppHarness.launchSignedOut();
        List<String> calls = new ArrayList<>();
        // A dynamic proxy implements both listener interfaces and records each method name in call
        // order.
        Object listener = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {CustomEventBannerListener.class, CustomEventInterstitialListener.class}, (p, m, a) -> {
                    calls.add(m.getName());
                    return null;
                });
        AdMobMediationBannerEvent banner = new AdMobMediationBannerEvent();
        banner.requestBannerAd((CustomEventBannerListener) listener, main, "label", "", null);
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the banner's child must report the click, then the present and
        // leave-application events, after the received event.
        banner.adView.getChildAt(0).performClick();
        assertEquals(Arrays.asList("onReceivedAd", "onClick", "onPresentScreen", "onLeaveApplication"), calls);

        calls.clear();
        AdMobMediationInterEvent inter = new AdMobMediationInterEvent();
        inter.requestInterstitialAd((CustomEventInterstitialListener) listener, main, "label", "", null);
        shadowOf(Looper.getMainLooper()).idle();
        inter.showInterstitial();
        // Dismissing the interstitial's dialog, then idling, must report onDismissScreen after the
        // received and present events.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onReceivedAd", "onPresentScreen", "onDismissScreen"), calls);
    }

    @Test
    public void refillNoticeScheduledWhenLikesFirstRunOut() throws Exception {
        // With likes_left at 5, a single like press ends with the out-of-likes toast.
        AppController.getPreferences().edit().putInt("likes_left", 5).commit();
        ProfileListActivity main = AppHarness.launchSignedIn().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        View like = main.findViewById(R.id.like_button);
        like.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You're out of likes!"));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm time minus now, in minutes, is rounded; for example, 3,599,000 ms gives 59.98,
        // which rounds to 60.
        assertEquals(60, Math.round((alarm.triggerAtTime - System.currentTimeMillis()) / 60000.0));

        // out of likes again within the hour: told, nothing scheduled again
        like.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You're out of likes!"));
        // A second run-out within the hour shows the toast again, but the same single alarm stays
        // scheduled.
        assertSame(alarm, alarms.peekNextScheduledAlarm());

        // Firing the alarm and idling must post exactly one refill notification.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Your likes have been refilled!", shadowOf(posted.get(0)).getContentTitle().toString());
    }
}
