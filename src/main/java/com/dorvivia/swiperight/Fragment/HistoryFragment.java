/*
 * Shows the liked and passed profiles as plain text rows. onCreate binds an ArrayAdapter to the
 * historyLines list once. loadHistory rewrites that list in place from ApiClient and tells the
 * adapter to redraw.
 */
package com.dorvivia.swiperight.Fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;

import com.dorvivia.swiperight.Model.Profile;
import com.dorvivia.swiperight.Utils.ApiClient;
import com.swipethat.autoliker.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.HistoryItemClickListener;

/**
 * One row per liked or passed profile, in ApiClient.likedProfiles order; rows are rebuilt on
 * resume and whenever the tab is shown.
 */
public class HistoryFragment extends ListFragment {

    List<String> historyLines;
    ArrayAdapter<String> historyAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        historyLines = new ArrayList<String>();
        historyAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, historyLines);
        setListAdapter(historyAdapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setOnItemClickListener(new HistoryItemClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        loadHistory();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before onCreate has built the adapter, so the refill waits
        // until then; onResume does the first load in that case.
        if (isVisibleToUser && historyAdapter != null) {
            loadHistory();
        }
    }

    void loadHistory() {
        // The adapter reads historyLines directly, so the list is cleared and refilled in place
        // rather than replaced, and notifyDataSetChanged is what redraws it.
        historyLines.clear();
        for (Profile profile : ApiClient.getInstance().likedProfiles.profiles) {
            // A row is the name-and-age text, a dash, then the liked or passed label chosen by
            // shouldLike, e.g. "Anna, 29 - " followed by the liked label.
            historyLines.add(profile.getNameAndAge() + " - " + getString(profile.shouldLike ? R.string.history_liked : R.string.history_passed));
        }
        historyAdapter.notifyDataSetChanged();
    }
}
