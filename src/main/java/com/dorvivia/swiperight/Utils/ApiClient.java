/*
 * Holds the app's shared state as one lazily created singleton and talks to the dating API. The
 * constructor reads saved counters, flags and texts from the preferences, then builds the boost
 * catalogue. Every API call goes through send, which queues a Volley JSON request with the API
 * token header. Success listeners update the profile lists and poke static fields of
 * ProfileListFragment; failures are only logged. Parse stores the profile reviews and the limited
 * ultimate mode stock.
 */
package com.dorvivia.swiperight.Utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dorvivia.swiperight.AppController;
import com.dorvivia.swiperight.Fragment.BoostFragment;
import com.dorvivia.swiperight.Fragment.ProfileListFragment;
import com.dorvivia.swiperight.Model.Boost;
import com.dorvivia.swiperight.Model.LikedProfiles;
import com.dorvivia.swiperight.Model.Profile;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;
import com.swipethat.autoliker.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The app's state (loaded from and saved to the preferences) and its calls to the dating API.
 */
public class ApiClient {

    private static final String TAG = "ApiClient";
    /**
     * Created on the first getInstance call; the constructor needs AppController to be running,
     * since it reads its resources and preferences.
     */
    private static ApiClient instance;

    public SharedPreferences mPrefs;
    /**
     * A single editor shared by every writer, created once from mPrefs; edits made through it
     * persist only when a caller commits or applies.
     */
    public SharedPreferences.Editor mEditor;

    /**
     * A LinkedHashMap keyed by sku, so iterating it lists the boosts in the order fillBoostMap
     * adds them.
     */
    public Map<String, Boost> BOOST_MAP = new LinkedHashMap<>();

    /**
     * profiles is the pool of every distinct profile received, in arrival order;
     * ProfileDetailFragment searches profilesToShow before falling back to it.
     */
    public LinkedList<Profile> profiles = new LinkedList<>();
    public LinkedList<Profile> profilesToShow = new LinkedList<>();
    public List<String> profilesToLike = new ArrayList<>();
    public LikedProfiles likedProfiles = new LikedProfiles();

    public Set<String> purchasedSkus = new HashSet<>();
    public List<ParseObject> parsePurchases = new ArrayList<>();

    // free likes given each refill period
    public int likeQuota = 100;
    public int likesLeft;
    public int likesPerSwipe;
    public int likeCount;
    public int peakRate;
    public int offerCounter;
    public int likeCounter;
    // taps between interstitials
    public int adInterval = 10;
    public int ultimateModeQuantity;
    public long hitQuotaTime;

    public boolean hideAds;
    public boolean hasUndo;
    public boolean hasLocation;
    public boolean hasRecipLike;
    public boolean megaBundle;
    public boolean comboDeal;
    public boolean ultimateMode;
    public boolean proVersion;
    public boolean hasPurchasedWing1;
    public boolean testMode;

    public String upgradePrompt;
    public String profileReviewEmail;

    // ids of every profile received, and of those that already liked the user
    private final Set<String> profileIds = new HashSet<>();
    private final Set<String> recipIds = new HashSet<>();
    /**
     * Stays false until assignExperiment runs, so the catalogue built in the constructor is always
     * the standard one.
     */
    private boolean inExperiment;
    private final String baseUrl;

    /**
     * Shared by every call: a failure is logged and the success listener never runs, so, for
     * example, a failed like leaves its profile unprocessed.
     */
    private final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "request failed: " + error);
        }
    };

    /**
     * Used by calls whose reply only needs to be logged.
     */
    private final Response.Listener<JSONObject> logListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            Log.i(TAG, response.toString());
        }
    };

    private ApiClient() {
        baseUrl = AppController.getInstance().getString(R.string.api_base_url);
        mPrefs = AppController.getPreferences();
        mEditor = mPrefs.edit();

        // Field initializers run before this body, so likeQuota is already 100 here and becomes
        // the default for "likes_left" on a first launch.
        likesLeft = mPrefs.getInt("likes_left", likeQuota);
        likesPerSwipe = mPrefs.getInt("likes_per_swipe", 10);
        likeCount = mPrefs.getInt("like_count", 0);
        peakRate = mPrefs.getInt("peak_rate", 0);
        offerCounter = mPrefs.getInt("offer_counter", 0);
        hitQuotaTime = mPrefs.getLong("hit_quota_time", 0);
        hideAds = mPrefs.getBoolean("hide_ads", false);
        hasUndo = mPrefs.getBoolean("has_undo", false);
        hasLocation = mPrefs.getBoolean("has_location", false);
        hasRecipLike = mPrefs.getBoolean("has_recip_like", false);
        megaBundle = mPrefs.getBoolean("mega_bundle", false);
        comboDeal = mPrefs.getBoolean("combo_deal", false);
        ultimateMode = mPrefs.getBoolean("ultimate_mode", false);
        proVersion = mPrefs.getBoolean("pro_version", false);
        hasPurchasedWing1 = mPrefs.getBoolean("has_purchased_wing_1", false);
        upgradePrompt = mPrefs.getString("upgrade_prompt", "Upgrade to like more profiles at once!");
        profileReviewEmail = mPrefs.getString("profile_review_email", "");

        // inExperiment is still false here; the experiment catalogue appears only on a later
        // rebuild through getBoostItems.
        fillBoostMap();
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Exchanges the sign-in token for the API token, then loads the first profiles.
     */
    public void auth(Activity activity) {
        String loginToken = AppController.getSessionManager().getLoginToken();
        // The body is {"facebook_token": loginToken}; at this point send finds no API token on a
        // first sign-in, so the request goes without the header.
        send(Request.Method.POST, "/auth", new JSONObject(Collections.singletonMap("facebook_token", loginToken)),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A reply without "token" stores null, and the profile load that follows
                        // is then sent without the header.
                        AppController.getSessionManager().setApiToken(response.optString("token", null));
                        getProfiles(true);
                    }
                });
    }

    /**
     * Appends the recommendations not held yet to profiles; with fillShown also fills the shown
     * batch and ends the loading panel.
     */
    public void getProfiles(final boolean fillShown) {
        send(Request.Method.GET, "/user/recs", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray results = response.optJSONArray("results");
                // A missing "results" array skips the loop, but the upgrade prompt and loading
                // panel are still updated below.
                for (int i = 0; results != null && i < results.length(); i++) {
                    try {
                        JSONObject json = results.getJSONObject(i);
                        // A profile that fails to parse is logged and skipped without stopping the
                        // loop; its id is never recorded, so a later response can still add it.
                        Profile profile = new Profile(json);
                        // Set.add returns false for an id already seen, so each profile enters the
                        // pool at most once across all loads.
                        if (profileIds.add(profile.id)) {
                            if (json.optBoolean("liked_you")) {
                                recipIds.add(profile.id);
                                // The id is counted in recipIds whatever hasRecipLike is, but the
                                // profile is only marked when that feature was owned when it
                                // arrived.
                                profile.recipLike = hasRecipLike;
                            }
                            profiles.add(profile);
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "bad profile: " + e.getMessage());
                    }
                }
                ProfileListFragment.updateUpgradePrompt();
                if (fillShown) {
                    // These static fields are null until the list fragment has set up its adapter
                    // and views, so each step is skipped until then.
                    if (ProfileListFragment.profileAdapter != null) {
                        ProfileListFragment.fillProfilesToShow();
                    }
                    if (ProfileListFragment.loadingPanel != null) {
                        ProfileListFragment.loadingPanel.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    public void getProfilesInBackground() {
        getProfiles(false);
    }

    /**
     * Sends a like or a pass; the profile is marked processed once the API has it.
     */
    public void likeInBackground(final String id, boolean shouldLike) {
        // Uri.encode escapes the id for the path; an id containing a space goes out as "%20" in
        // "/like/" or "/pass/".
        send(Request.Method.GET, (shouldLike ? "/like/" : "/pass/") + Uri.encode(id), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Runs only after a successful reply; every matching entry in both lists
                        // is flagged, so the history and the shown batch agree.
                        for (Profile profile : likedProfiles.profiles) {
                            if (profile.id.equals(id)) {
                                profile.processed = true;
                            }
                        }
                        for (Profile profile : profilesToShow) {
                            if (profile.id.equals(id)) {
                                profile.processed = true;
                            }
                        }
                        ProfileListFragment.refreshAdapter();
                    }
                });
    }

    /**
     * Appends without a duplicate check, so the history order is the order of these calls.
     */
    public void addLikedProfile(Profile profile) {
        likedProfiles.profiles.add(profile);
    }

    public static int countRecipProfiles() {
        // Counts distinct ids that arrived with "liked_you", over every load so far.
        return getInstance().recipIds.size();
    }

    public void updateLocation(double lat, double lon) {
        Map<String, Object> body = new HashMap<>();
        body.put("lat", lat);
        body.put("lon", lon);
        send(Request.Method.POST, "/user/ping", new JSONObject(body), logListener);
    }

    public void updateDiscoverySettings(int ageMin, int ageMax, int distance, int gender) {
        Map<String, Object> body = new HashMap<>();
        body.put("age_filter_min", ageMin);
        body.put("age_filter_max", ageMax);
        body.put("distance_filter", distance);
        body.put("gender_filter", gender);
        send(Request.Method.POST, "/profile", new JSONObject(body), logListener);
    }

    /**
     * Files a profile review request on Parse with the user's own profile.
     */
    public void getUserProfile(Activity activity, final boolean paid) {
        send(Request.Method.GET, "/profile", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject profile) {
                ParseObject review = new ParseObject("ProfileReview");
                review.put("email", profileReviewEmail);
                review.put("paid", paid);
                review.put("profile", profile);
                review.saveInBackground();
            }
        });
    }

    /**
     * split is the percentage of users put in the experiment; -1 means no experiment.
     */
    public void assignExperiment(int split) {
        // nextInt(100) gives 0 to 99, so split 30 puts 30 of the 100 outcomes in the experiment;
        // -1 and 0 never do, and 100 always does.
        inExperiment = split >= 0 && new Random().nextInt(100) < split;
    }

    /**
     * The catalogue is rebuilt and shown at once, then the stock query runs in the background and
     * notifies the adapters again when it returns.
     */
    public void getBoostItems() {
        fillBoostMap();
        BoostFragment.notifyAdapters();
        refreshUltimateModeQuantity();
    }

    /**
     * Takes n from the limited ultimate mode stock.
     */
    public void InventoryApi(final int n) {
        ultimateModeStock().getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject inventory, ParseException e) {
                if (e == null) {
                    // With n = 1 a stock of 50 becomes 49; the query's first match is the row
                    // changed, and nothing happens if the query fails.
                    inventory.increment("quantity", -n);
                    inventory.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            // The stock is read back after the save completes, so
                            // ultimateModeQuantity follows the server value.
                            refreshUltimateModeQuantity();
                        }
                    });
                }
            }
        });
    }

    /**
     * Matches the "Inventory" rows whose sku is "ultimate_mode"; callers use getFirstInBackground,
     * so only the first match counts.
     */
    private static ParseQuery<ParseObject> ultimateModeStock() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Inventory");
        query.whereEqualTo("sku", "ultimate_mode");
        return query;
    }

    private void refreshUltimateModeQuantity() {
        ultimateModeStock().getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject inventory, ParseException e) {
                if (e == null) {
                    // On an error the previous quantity stays, which is 0 until a first read
                    // succeeds.
                    ultimateModeQuantity = inventory.getInt("quantity");
                    BoostFragment.notifyAdapters();
                }
            }
        });
    }

    private void fillBoostMap() {
        // The old entries are copied before clearing, because their prices are needed after the
        // rebuild.
        Map<String, Boost> previous = new HashMap<>(BOOST_MAP);
        BOOST_MAP.clear();
        addItem("ultimate_mode", "Ultimate Mode", "Unlimited likes, 20 per swipe, no ads, undo, location and see who liked you.", "$19.99", "ULTIMATE MODE");
        addItem("pro_version", "Pro Version", "Unlimited likes, 20 per swipe, no ads, undo, location and see who liked you.", "$24.99", null);
        addItem("mega_bundle", "Mega Bundle", "7,000 likes, 20 per swipe, no ads, undo, location and see who liked you.", "$9.99", null);
        addItem("combo_deal", "Combo Deal", "1,500 likes, 20 per swipe and no ads.", "$4.99", null);
        // The experiment and standard branches use different skus, so a switch between them leaves
        // the new refill items with their default prices.
        if (inExperiment) {
            addItem("v2_1500_likes", "1,500 Likes", "A refill of 1,500 likes.", "$0.99", null);
            addItem("v2_3000_likes", "3,000 Likes", "A refill of 3,000 likes.", "$1.99", null);
            addItem("v2_7000_likes", "7,000 Likes", "A refill of 7,000 likes.", "$3.99", null);
            addItem("v2_16000_likes", "16,000 Likes", "A refill of 16,000 likes.", "$6.99", "BEST DEAL");
            addItem("v2_40000_likes", "40,000 Likes", "A refill of 40,000 likes.", "$14.99", null);
        } else {
            addItem("500_likes", "500 Likes", "A refill of 500 likes.", "$0.99", null);
            addItem("3000_likes", "3,000 Likes", "A refill of 3,000 likes.", "$2.99", null);
            addItem("7500_likes", "7,500 Likes", "A refill of 7,500 likes.", "$4.99", "BEST DEAL");
            addItem("20000_likes", "20,000 Likes", "A refill of 20,000 likes.", "$9.99", null);
        }
        addItem("20_swipe", "20 Likes per Swipe", "Like 20 profiles with every tap instead of 10.", "$2.99", null);
        addItem("remove_ads", "Remove Ads", "Never see an ad again.", "$1.99", null);
        addItem("has_undo", "Undo", "Change your mind on a profile you liked or passed.", "$0.99", null);
        addItem("has_location", "Change Location", "Like profiles anywhere in the world.", "$2.99", null);
        addItem("has_recip_like", "See Who Liked You", "Profiles that already liked you are marked.", "$2.99", null);
        addItem("profile_review", "Profile Review", "Our team reviews your profile and emails you tips.", "$4.99", null);
        // prices the store already gave outlive the rebuild
        for (Boost boost : BOOST_MAP.values()) {
            if (previous.containsKey(boost.sku)) {
                boost.price = previous.get(boost.sku).price;
            }
        }
    }

    /**
     * put on an existing sku replaces the boost but keeps its place in the LinkedHashMap order.
     */
    private void addItem(String sku, String title, String description, String price, String special) {
        BOOST_MAP.put(sku, new Boost(sku, title, description, price, special));
    }

    /**
     * Sends one call to the dating API with the API token.
     */
    private void send(int method, String path, JSONObject body, Response.Listener<JSONObject> listener) {
        // The body is null for GET calls; the same error listener handles every failure.
        JsonObjectRequest request = new JsonObjectRequest(method, baseUrl + path, body, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                // Headers are built when Volley asks for them, so the token read is the one
                // current when the request runs, not when it was queued.
                Map<String, String> headers = new HashMap<>();
                String token = AppController.getSessionManager().getApiToken();
                if (token != null) {
                    headers.put("X-Auth-Token", token);
                }
                return headers;
            }
        };
        // Replies are not cached, so every recommendation or like call reaches the server.
        request.setShouldCache(false);
        AppController.getInstance().getRequestQueue().add(request);
    }
}
