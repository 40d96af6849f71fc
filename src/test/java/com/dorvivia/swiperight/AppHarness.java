package com.dorvivia.swiperight;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.dorvivia.swiperight.Activity.FacebookWebViewActivity;
import com.dorvivia.swiperight.Activity.ProfileListActivity;
import com.dorvivia.swiperight.Fragment.ProfileListFragment;
import com.dorvivia.swiperight.Utils.ApiClient;
import com.swipethat.autoliker.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would under Robolectric: signs in through the sign-in page and waits
 * for answers from the local servers on the main looper.
 */
public final class AppHarness {

    private AppHarness() {
    }

    /** Idles the main looper (advancing its clock) until the condition holds; fails after the given seconds. */
    public static void waitFor(String what, int seconds, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // advance the paused main looper's clock too, so delayed posts (e.g. Volley's image batching) run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Clears what the app keeps in static fields and preferences, so each test starts fresh. */
    public static void resetApp() throws Exception {
        Field instance = ApiClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        ProfileListFragment.profileAdapter = null;
        ProfileListFragment.likeButton = null;
        ProfileListFragment.loadingPanel = null;
        ProfileListFragment.upgradePrompt = null;
        ProfileListFragment.detailsContainer = null;
    }

    /**
     * Submits the sign-in page's form with a fresh email and returns the redirect URL the
     * WebView would be sent to (Robolectric's WebView loads no pages).
     */
    public static String signInRedirect(String loginUrl) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(loginUrl).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("email=user-" + UUID.randomUUID() + "%40example.com").getBytes(StandardCharsets.UTF_8));
        }
        String location = c.getHeaderField("Location");
        c.disconnect();
        return location;
    }

    /** Hands the sign-in redirect to the sign-in screen's WebView client, as the WebView would. */
    public static void signIn(FacebookWebViewActivity login) throws Exception {
        WebView webView = (WebView) login.findViewById(R.id.webview);
        String redirect = signInRedirect(shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().onPageStarted(webView, redirect, null);
    }

    /** Starts the launcher, signs in on the screen it opens and waits for the first batch. */
    public static ActivityController<ProfileListActivity> launchSignedIn() throws Exception {
        ActivityController<ProfileListActivity> main = Robolectric.buildActivity(ProfileListActivity.class).setup();
        // the sign-in screen may not be the last one started (e.g. a config-driven web page)
        for (Intent next = nextStarted(main.get()); next != null; next = nextStarted(main.get())) {
            if (FacebookWebViewActivity.class.getName().equals(next.getComponent().getClassName())) {
                signIn(Robolectric.buildActivity(FacebookWebViewActivity.class, next).setup().get());
            }
        }
        waitFor("the first batch of profiles", 30, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ApiClient.getInstance().profilesToShow.isEmpty();
            }
        });
        return main;
    }

    /** Starts the launcher with no session; the sign-in screen it opens is left aside. */
    public static ProfileListActivity launchSignedOut() {
        ProfileListActivity main = Robolectric.buildActivity(ProfileListActivity.class).setup().get();
        nextStarted(main);
        return main;
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
