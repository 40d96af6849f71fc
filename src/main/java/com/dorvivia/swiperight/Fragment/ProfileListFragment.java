/*
 * Shows a grid of queued profiles and a like button that charges likes against an hourly refilling
 * quota, hands the current batch to ApiClient for liking in the background, and shows the next
 * batch after a short delay. All counters and queues live on the ApiClient singleton: profiles is
 * the fetched pool, profilesToShow is the batch on screen, and fillProfilesToShow moves up to
 * likesPerSwipe entries from the first to the second. Several views and the adapter are static
 * fields so static helpers such as updateLikeButton can refresh the screen without an instance,
 * which assumes onCreateView has already run. Counters are written to SharedPreferences on pause
 * and whenever the quota state changes.
 */
package com.dorvivia.swiperight.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvivia.swiperight.Activity.ProfileListActivity;
import com.dorvivia.swiperight.Activity.SpecialOfferActivity;
import com.dorvivia.swiperight.AppController;
import com.dorvivia.swiperight.Model.Profile;
import com.dorvivia.swiperight.Utils.ApiClient;
import com.dorvivia.swiperight.Utils.EventTracker;
import com.dorvivia.swiperight.Utils.NotificationService;
import com.dorvivia.swiperight.Utils.SessionManager;
import com.swipethat.autoliker.R;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;

import unnamed.HitBuilder;
import unnamed.Logger;
import unnamed.NoOpLogger;
import unnamed.ProfileGridAdapter;
import unnamed.ProfileItemClickListener;
import unnamed.ProfileListClickListener;
import unnamed.ResetRateRunnable;
import unnamed.ShowListRunnable;
import unnamed.Tracker;

public class ProfileListFragment extends Fragment implements View.OnClickListener {

    /**
     * Fallback used while detached, so callbacks always points at a Logger rather than null.
     */
    private static Logger dummyCallbacks = new NoOpLogger();
    private Logger callbacks = dummyCallbacks;
    private int selectedPosition = GridView.INVALID_POSITION;
    /**
     * Static so the static helpers can notify it; it is rebuilt on each onCreateView and wraps
     * profilesToShow directly.
     */
    public static ProfileGridAdapter profileAdapter;

    /**
     * Assigned in onCreateView; updateLikeButton dereferences likeButton without a null check, so
     * it must not run before the view exists.
     */
    public static Button likeButton;
    public static LinearLayout detailsContainer;
    public static RelativeLayout loadingPanel;
    public static TextView upgradePrompt;

    TextView numLikedView;
    TextView likeQuotaView;
    LinearLayout noNewUsersContainer;

    public GridView gridView;
    public TextView likesPerSecView;

    /**
     * Likes per second shown in likesPerSecView, recomputed on each press; refreshRunnable is
     * posted to run 5 s after the last press.
     */
    public int likeRate;
    /**
     * Wall-clock millis of the previous press; 0 means no earlier press on this instance, which
     * skips the rate calculation.
     */
    long lastLikeTime;
    long currentLikeTime;
    Handler handler;
    Handler refreshHandler;
    Random random;
    NotificationService notificationService;
    SessionManager sessionManager;
    /**
     * 3,600,000 ms is 60 minutes; likes refill once this long has passed since hitQuotaTime.
     */
    final long refillPeriod = 3600000; // 1 hr

    Runnable refreshRunnable;

    Tracker tracker;

    boolean isReady = false;

    /**
     * Static accessor that lets code outside this class read the private callbacks field.
     */
    public static Logger getCallbacks(ProfileListFragment profileListFragment) {
        return profileListFragment.callbacks;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh instance starts with no rate history; lastLikeTime 0 is the "no previous press"
        // marker.
        likeRate = 0;
        lastLikeTime = 0;
        sessionManager = AppController.getSessionManager();

        handler = new Handler();
        random = new Random();

        notificationService = new NotificationService(getActivity());

        // Created once so the same instance can be removed and re-posted on every press and
        // removed in onDetach.
        refreshRunnable = new ResetRateRunnable(this);
        refreshHandler = new Handler();

        AppController application = AppController.getInstance();
        // The local shadows the field; the screen name is set before the field is stored, so the
        // hit sent in onResume goes out as "Profiles".
        Tracker tracker = application.getTracker(AppController.TrackerName.APP_TRACKER);
        tracker.setScreenName("Profiles");
        this.tracker = tracker;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // fetch new profiles
        if (sessionManager.hasTinderToken()) {
            // Only fetches when fewer than two batches remain in the pool, e.g. with likesPerSwipe
            // 10, below 20 profiles; skipped entirely while the session has no token.
            if (ApiClient.getInstance().profiles.size() < ApiClient.getInstance().likesPerSwipe * 2) {
                // load more profiles
                fetchProfilesIfNeeded();
            }
        }

        // The refill window may have passed while the screen was away, so refreshLikesLeft credits
        // the quota here before the counts are shown.
        updateLikeButton();
        refreshLikesLeft();

        if (ApiClient.getInstance().profilesToShow.isEmpty()) {
            loadingPanel.setVisibility(RelativeLayout.VISIBLE);
        }

        tracker.send(new HitBuilder().build());

        // Set in both directions here, unlike onCreateView which only hides it, so a resume
        // reflects the current flag either way.
        if (ApiClient.getInstance().ultimateMode) {
            detailsContainer.setVisibility(View.GONE);
        }
        else {
            detailsContainer.setVisibility(View.VISIBLE);
        }

        updateUpgradePrompt();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile_list,null);

        // setup the grid view
        gridView = (GridView) view.findViewById(R.id.gridView);

        // The adapter wraps ApiClient's profilesToShow collection itself, so every change to that
        // queue needs notifyDataSetChanged to appear.
        profileAdapter = new ProfileGridAdapter(getActivity(), ApiClient.getInstance().profilesToShow);
        gridView.setAdapter(profileAdapter);
        gridView.setOnItemClickListener(new ProfileItemClickListener(this));

        likesPerSecView = (TextView) view.findViewById(R.id.likes_per_sec);

        loadingPanel = (RelativeLayout) view.findViewById(R.id.loadingPanel);

        if (ApiClient.getInstance().profilesToShow.isEmpty()) {
            loadingPanel.setVisibility(RelativeLayout.VISIBLE);
        }

        numLikedView = (TextView) view.findViewById(R.id.num_liked);
        // Formatted with the default locale's grouping, e.g. 12345 shows as "12,345 liked" in
        // English locales.
        numLikedView.setText(NumberFormat.getIntegerInstance().format(ApiClient.getInstance().likeCount) + " liked");

        likeQuotaView = (TextView) view.findViewById(R.id.like_quota);
        likeQuotaView.setText(NumberFormat.getIntegerInstance().format(ApiClient.getInstance().likesLeft));

        likeButton = (Button) view.findViewById(R.id.like_button);
        // likeButton must be assigned first because updateLikeButton reads the static field.
        updateLikeButton();
        likeButton.setOnClickListener(this);

        detailsContainer = (LinearLayout) view.findViewById(R.id.detailsContainer);
        if (ApiClient.getInstance().ultimateMode) {
            detailsContainer.setVisibility(View.GONE);
        }

        noNewUsersContainer = (LinearLayout) view.findViewById(R.id.noNewUsersContainer);

        upgradePrompt = (TextView) view.findViewById(R.id.upgradePrompt);
        upgradePrompt.setText(ApiClient.getInstance().upgradePrompt);

        upgradePrompt.setOnClickListener(new ProfileListClickListener(this));

        // Hidden when any of the three paid flags is set; nothing in this file shows it again.
        if (ApiClient.getInstance().ultimateMode || ApiClient.getInstance().megaBundle || ApiClient.getInstance().proVersion) {
            upgradePrompt.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * The null check covers calls made before onCreateView. When ApiClient counts reciprocal
     * profiles and hasRecipLike is false, the text becomes a count with a matching noun, e.g. 1
     * gives "1 person already liked you!" and 3 gives "3 people ..."; otherwise it falls back to
     * ApiClient's stored prompt.
     */
    public static void updateUpgradePrompt() {
        int recipCount = ApiClient.countRecipProfiles();
        if (upgradePrompt != null) {
            if (recipCount > 0 && !ApiClient.getInstance().hasRecipLike) {
                String noun = (recipCount == 1 ? "person" : "people");
                upgradePrompt.setText(recipCount + " " + noun + " already liked you! Upgrade to see who!");
            }
            else {
                upgradePrompt.setText(ApiClient.getInstance().upgradePrompt);
            }

        }
    }

    /**
     * Counts profiles in the current batch flagged shouldLike; this number is both shown on the
     * button and subtracted from likesLeft, so unflagged profiles cost nothing.
     */
    public static int countShouldLike() {
        Iterator<Profile> profileListItr = ApiClient.getInstance().profilesToShow.iterator();
        int count = 0;
        while (profileListItr.hasNext()) {
            count = profileListItr.next().shouldLike ? count + 1 : count;
        }
        return count;
    }

    public static void updateLikeButton() {
        likeButton.setText("Like These " + Integer.toString(countShouldLike()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.like_button:
                EventTracker.track(tracker, true, "Profiles", "Like", Integer.toString(ApiClient.getInstance().likesPerSwipe));

                // Reflects the batch before this press consumes it: the "no new users" view
                // appears only when the press found an empty batch.
                if (ApiClient.getInstance().profilesToShow.size() > 0) {
                    noNewUsersContainer.setVisibility(View.GONE);
                }
                else {
                    noNewUsersContainer.setVisibility(View.VISIBLE);
                }

                // -1 marks the offer as already shown, so counting stops; any value from 0 up is
                // incremented once per press.
                if (ApiClient.getInstance().offerCounter >= 0) {
                    ApiClient.getInstance().offerCounter++;
                }

                // At 395 the counter is pinned to -1 and persisted so this branch won't fire again
                // while the stored value stays -1; that press skips ads, quota and liking
                // entirely.
                if (ApiClient.getInstance().offerCounter >= 395) {
                    ApiClient.getInstance().offerCounter = -1;
                    SharedPreferences.Editor editor = ApiClient.getInstance().mEditor;
                    editor.putInt("offer_counter", ApiClient.getInstance().offerCounter);
                    ApiClient.getInstance().mEditor.apply();
                    startActivity(new Intent(getActivity(), SpecialOfferActivity.class));

                }
                else {
                    // ads
                    ApiClient.getInstance().likeCounter++;
                    // The threshold is jittered by 0 to 4, e.g. with adInterval 10 the ad fires
                    // once likeCounter reaches anywhere from 10 to 14; likeCounter is not reset in
                    // this method.
                    if (ApiClient.getInstance().likeCounter >= ApiClient.getInstance().adInterval + random.nextInt(5)) {
                        if (!ApiClient.getInstance().hideAds) {
                            // Assumes the host activity is a ProfileListActivity; another host
                            // would throw ClassCastException here.
                            ProfileListActivity activity = (ProfileListActivity) getActivity();
                            activity.showInterstitialAd();
                        }

                    }

                    // deduct likes
                    refreshLikesLeft();
                    // likeCount grows by the batch's shouldLike count whenever any quota remains,
                    // even if fewer remain than the batch needs.
                    if (ApiClient.getInstance().likesLeft > 0) {
                        ApiClient.getInstance().likeCount += countShouldLike();
                        numLikedView.setText(NumberFormat.getIntegerInstance().format(ApiClient.getInstance().likeCount) + " liked");
                    }
                    // ultimateMode skips all quota bookkeeping; likes are still sent below.
                    if (!ApiClient.getInstance().ultimateMode) {
                        Date now = new Date();
                        // Already at zero: inside the refill window a toast shows the minutes left
                        // and break leaves onClick before anything is liked. Example: 25 minutes
                        // after hitQuotaTime, (3,600,000 - 1,500,000) / 60,000 gives 35.
                        if (ApiClient.getInstance().likesLeft <= 0) {
                            long timeSinceHitQuota = now.getTime() - ApiClient.getInstance().hitQuotaTime;
                            if (timeSinceHitQuota < refillPeriod) {
                                int totalNumMinutes = Math.round((refillPeriod - timeSinceHitQuota)/(60 * 1000));

                                String empathyString = "You're out of likes! " + ApiClient.getInstance().likeQuota + " likes will be refilled in " + totalNumMinutes + " minutes. You can buy refills immediately under Boosts.";
                                // With under a full minute left the integer division yields 0, so
                                // a "less than a minute" message is used instead.
                                if (totalNumMinutes == 0) {
                                    empathyString = "You're out of likes for now! Your " + ApiClient.getInstance().likeQuota + " likes will be refilled in less than a minute.";
                                }

                                Toast toast = Toast.makeText(getActivity(), empathyString, Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                                toast.show();
                                break;
                            }
                        }
                        else if (ApiClient.getInstance().likesLeft <= countShouldLike()) {
                            int minutes = Math.round(refillPeriod / 1000 / 60);
                            String empathyString = "You're out of likes! " + ApiClient.getInstance().likeQuota + " likes will be refilled in " + minutes + " minutes. You can buy refills immediately under Boosts.";
                            Toast toast = Toast.makeText(getActivity(), empathyString, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                            toast.show();

                            if (ApiClient.getInstance().hitQuotaTime == 0) {

                                ApiClient.getInstance().hitQuotaTime = now.getTime();

                                SharedPreferences.Editor editor = ApiClient.getInstance().mEditor;
                                editor.putLong("hit_quota_time", ApiClient.getInstance().hitQuotaTime);
                                ApiClient.getInstance().mEditor.apply();

                                notificationService.scheduleNotification(60);

                                EventTracker.track(tracker, true, "Profiles", "Exhaust likes", Integer.toString(ApiClient.getInstance().likesPerSwipe));
                            }
                        }

                        // Subtract the batch's cost and clamp at 0, e.g. 3 left with 5 flagged
                        // gives 0 rather than -2.
                        ApiClient.getInstance().likesLeft -= countShouldLike();

                        if (ApiClient.getInstance().likesLeft <= 0) {
                            ApiClient.getInstance().likesLeft = 0;
                        }
                        likeQuotaView.setText(NumberFormat.getIntegerInstance().format(ApiClient.getInstance().likesLeft));
                    }

                    // The grid is hidden and the button made unclickable while the batch is
                    // swapped, so repeat taps don't act on a half-replaced batch.
                    loadingPanel.setVisibility(RelativeLayout.VISIBLE);
                    gridView.setVisibility(GridView.GONE);
                    likeButton.setClickable(false);

                    // Refill the batch from the pool if it is empty; if it is still empty
                    // afterwards, the user is told there are no more profiles nearby.
                    if (ApiClient.getInstance().profilesToShow.size() == 0) {
                        fillProfilesToShow();
                    }

                    if (ApiClient.getInstance().profilesToShow.size() == 0) {
                        Toast toast = Toast.makeText(getActivity(), "There are no more Tinder users in your area!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                        toast.show();
                    }

                    // Normal mode polls up to likesPerSwipe profiles off the batch, queues each id
                    // in profilesToLike, sends the like in the background with its shouldLike flag
                    // and records it; null from an emptied queue is skipped. Test mode discards
                    // the batch and shuffles the pool instead, since fillProfilesToShow puts test
                    // profiles back into it.
                    if (!ApiClient.getInstance().testMode) {
                        for (int c = 0; c < ApiClient.getInstance().likesPerSwipe; c++) {
                            Profile nextProfile = ApiClient.getInstance().profilesToShow.poll();
                            profileAdapter.notifyDataSetChanged();
                            if (nextProfile != null) {
                                ApiClient.getInstance().profilesToLike.add(nextProfile.id);

                                // like in background
                                ApiClient.getInstance().likeInBackground(nextProfile.id, nextProfile.shouldLike);
                                ApiClient.getInstance().addLikedProfile(nextProfile);
                            }
                        }
                    }
                    else {
                        // reset profiles to show
                        ApiClient.getInstance().profilesToShow.clear();
                        profileAdapter.notifyDataSetChanged();

                        // rotate profiles
                        Collections.shuffle(ApiClient.getInstance().profiles);
                    }

                    // Defaults to one batch per press; with an earlier press, 1000 / gap-in-ms
                    // gives whole presses per second, e.g. a 250 ms gap gives 4, times
                    // likesPerSwipe 10 is 40 likes/sec. Gaps over 1 s give 0 and keep the default;
                    // peakRate keeps the highest value seen.
                    likeRate = ApiClient.getInstance().likesPerSwipe;
                    currentLikeTime = System.currentTimeMillis();
                    if (lastLikeTime != 0) {
                        long millis = currentLikeTime - lastLikeTime;
                        long likeRateCalc = 1000 / millis;

                        if (likeRateCalc >= 1) {
                            likeRate = (int)likeRateCalc * ApiClient.getInstance().likesPerSwipe;
                            if (likeRate > ApiClient.getInstance().peakRate) {
                                ApiClient.getInstance().peakRate = likeRate;
                            }
                        }
                    }
                    lastLikeTime = currentLikeTime;
                    likesPerSecView.setText(likeRate + " likes/sec");

                    // Tops up the pool so the next batch is ready; when the pool is already large
                    // enough this refills an empty profilesToShow instead.
                    fetchProfilesIfNeeded();

                    // add some latency
                    int roll = random.nextInt(100) + 1;
                    int latency = 450;
                    if (roll <= 20) {
                        latency = 100;
                    }
                    handler.postDelayed(new ShowListRunnable(this), latency);

                    // will reset likeRate after 5 seconds of not liking
                    refreshHandler.removeCallbacks(refreshRunnable);
                    refreshHandler.postDelayed(refreshRunnable, 5000);
                }
                break;
        }
    }

    /**
     * Credits one likeQuota on top of likesLeft once a lockout has lasted refillPeriod, e.g. a
     * hitQuotaTime 61 minutes old adds the quota and clears hitQuotaTime to 0 so it can't be
     * credited twice; both values are persisted. A hitQuotaTime of 0 means no lockout and is
     * skipped. The label is refreshed either way, so likeQuotaView must exist.
     */
    private void refreshLikesLeft() {

        Date now = new Date();
        long timeSinceHitQuota = now.getTime() - ApiClient.getInstance().hitQuotaTime;
        if (ApiClient.getInstance().hitQuotaTime > 0 && timeSinceHitQuota >= refillPeriod) {
            ApiClient.getInstance().likesLeft += ApiClient.getInstance().likeQuota;
            ApiClient.getInstance().hitQuotaTime = 0;

            SharedPreferences.Editor editor = ApiClient.getInstance().mEditor;
            editor.putInt("likes_left", ApiClient.getInstance().likesLeft);
            editor.putLong("hit_quota_time", 0);
            ApiClient.getInstance().mEditor.apply();
        }

        likeQuotaView.setText(NumberFormat.getIntegerInstance().format(ApiClient.getInstance().likesLeft));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Activities containing this fragment must implement its callbacks.
        if (!(activity instanceof Logger)) {
            // Fails at attach with a clear message rather than later at the cast below.
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        callbacks = (Logger) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Reset the active callbacks interface to the dummy implementation.
        callbacks = dummyCallbacks;

        // Cancels a pending rate reset so it doesn't run after the fragment has left its activity.
        refreshHandler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores this fragment's name under the key "tab" in the saved state.
        outState.putString("tab", "ProfileListFragment");

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Persists the counters that presses change; apply() writes asynchronously, so saving
        // doesn't block the UI thread.
        SharedPreferences.Editor editor = ApiClient.getInstance().mEditor;
        editor.putInt("like_count", ApiClient.getInstance().likeCount);
        editor.putInt("peak_rate", ApiClient.getInstance().peakRate);
        editor.putBoolean("hide_ads", ApiClient.getInstance().hideAds);
        editor.putInt("likes_left", ApiClient.getInstance().likesLeft);
        editor.putInt("offer_counter", ApiClient.getInstance().offerCounter);
        ApiClient.getInstance().mEditor.apply();
    }

    /**
     * With fewer than two batches in the pool (profiles.size() < likesPerSwipe * 2) it issues one
     * getProfiles(true) call plus five getProfilesInBackground calls; otherwise it only refills an
     * empty on-screen batch from the pool.
     */
    public void fetchProfilesIfNeeded() {
        Log.i("NUMBER OF PROFILES", Integer.toString(ApiClient.getInstance().profiles.size()));
        if (ApiClient.getInstance().profiles.size() < ApiClient.getInstance().likesPerSwipe * 2) {
            // load more profiles
            ApiClient.getInstance().getProfiles(true);

            for (int c = 0; c < 5; c++) {
                ApiClient.getInstance().getProfilesInBackground();
            }
        }
        else {
            if (ApiClient.getInstance().profilesToShow.isEmpty()) {
                fillProfilesToShow();
            }
        }
    }

    /**
     * Does nothing unless the batch is empty. Polls up to likesPerSwipe profiles from the pool, so
     * a short pool yields a smaller batch, e.g. 3 left with likesPerSwipe 10 gives 3. In test mode
     * each polled profile goes back on the pool so the pool keeps its size. Needs profileAdapter
     * and likeButton already set.
     */
    public static void fillProfilesToShow() {
        if (ApiClient.getInstance().profilesToShow.isEmpty()) {
            for (int c = 0; c < ApiClient.getInstance().likesPerSwipe; c++) {
                Profile nextProfile = ApiClient.getInstance().profiles.poll();
                if (nextProfile != null) {
                    ApiClient.getInstance().profilesToShow.add(nextProfile);
                }
                if (ApiClient.getInstance().testMode && nextProfile != null) {
                    // test mode
                    ApiClient.getInstance().profiles.add(nextProfile);
                }
            }
            profileAdapter.notifyDataSetChanged();
            updateLikeButton();
        }
    }

    /**
     * Null-checked variant for callers that may run before onCreateView has built the adapter.
     */
    public static void refreshAdapter() {
        if (profileAdapter != null) {
            profileAdapter.notifyDataSetChanged();
        }
    }
}
