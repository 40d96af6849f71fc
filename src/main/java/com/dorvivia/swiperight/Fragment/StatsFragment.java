/*
 * Lists like statistics from ApiClient as plain text rows and turns the last row into a feedback
 * email action. Rows are rebuilt on every resume, so they show whatever the profile screen has
 * changed since. The adapter is bound to the same statLines list, so clearing and refilling that
 * list and then calling notifyDataSetChanged is enough to redraw.
 */
package com.dorvivia.swiperight.Fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorvivia.swiperight.AppController;
import com.dorvivia.swiperight.Utils.ApiClient;
import com.dorvivia.swiperight.Utils.EventTracker;
import com.swipethat.autoliker.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.HitBuilder;
import unnamed.StatsAdapter;
import unnamed.Tracker;

public class StatsFragment extends ListFragment {

    /**
     * Created in onCreate and handed to the adapter; loadStats edits this same object, so
     * replacing it would disconnect the list from the adapter.
     */
    List<String> statLines;
    ArrayAdapter<String> statsAdapter;
    Tracker tracker;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("tab", "StatsFragment");

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statLines = new ArrayList<String>();
        AppController application = AppController.getInstance();
        tracker = application.getTracker(AppController.TrackerName.APP_TRACKER);
        tracker.setScreenName("Stats");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View statsView = inflater.inflate(R.layout.fragment_stats, null);

        // The adapter receives this fragment along with the row layout and the shared statLines
        // list.
        statsAdapter = new StatsAdapter(this,inflater.getContext(), android.R.layout.simple_list_item_1, statLines);
        setListAdapter(statsAdapter);

        return statsView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list view exists only once onCreateView has returned, so the divider colour and its
        // 2-pixel height are set here.
        getListView().setDivider(new ColorDrawable(0xffe6e6e6));
        getListView().setDividerHeight(2);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadStats();

        tracker.send(new HitBuilder().build());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // Rows are matched by their text, so this label must stay identical to the one added in
        // loadStats.
        String statLabel = statLines.get(position);

        if (statLabel.equals("Have questions or feedback? Email us!")) {
            EventTracker.track(tracker, true, "Stats", "Tapped email");

            String appVersion = "";
            // If the package lookup fails, the version stays an empty string and the email is
            // still composed.
            try {
                PackageManager manager = getActivity().getPackageManager();
                PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
                appVersion = info.versionName;
            } catch (PackageManager.NameNotFoundException e) { }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "team@support.example" });
            intent.putExtra(Intent.EXTRA_SUBJECT, "Tinder Liker Feedback");
            // The body starts with blank lines and a separator, then the app name, its version and
            // the Android release, so the user writes above the device details.
            intent.putExtra(Intent.EXTRA_TEXT, "\n\n_________________________________\n" + getResources().getString(R.string.app_name) +
                    " " + appVersion +
                    " - "+ "Android " + Build.VERSION.RELEASE);
            // A chooser lets the user pick which email app handles the message/rfc822 intent.
            startActivity(Intent.createChooser(intent, "Send Email"));
        }
    }

    private void loadStats() {
        // clear stats
        statLines.clear();

        // Uses the default locale's grouping, e.g. 12345 shows as "Liked: 12,345".
        String likesGivenLine =  "Liked: " + NumberFormat.getIntegerInstance().format(ApiClient.getInstance().likeCount);
        statLines.add(likesGivenLine);

        String peakRateLine = "Peak likes / sec: " + ApiClient.getInstance().peakRate;
        statLines.add(peakRateLine);

        String refillAmount = "Likes refilled per period: " + ApiClient.getInstance().likeQuota;
        statLines.add(refillAmount);

        // Fixed text, not derived from refillPeriod in ProfileListFragment.
        String refillTime = "Time for likes to refill: 1 hour";
        statLines.add(refillTime);

        statLines.add("Have questions or feedback? Email us!");

        // The list was cleared and refilled in place, so the adapter only needs to be told to
        // redraw.
        statsAdapter.notifyDataSetChanged();
    }
}
