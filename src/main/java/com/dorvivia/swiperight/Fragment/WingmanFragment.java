/*
 * Shows the wingman catalogue as a list and, above it, either a free-offer panel or the current
 * wingman's title. The current wingman is read once in onCreate from the persisted
 * hasPurchasedWing1 flag, so the panel choice is fixed when the fragment is created. Tapping the
 * item with sku wing_1 sets and persists that flag; the tap does not rebuild the panel.
 */
package com.dorvivia.swiperight.Fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvivia.swiperight.AppController;
import com.dorvivia.swiperight.Model.Wingman;
import com.dorvivia.swiperight.Utils.ApiClient;
import com.swipethat.autoliker.R;

import java.util.List;

import unnamed.Tracker;
import unnamed.WingmanAdapter;

public class WingmanFragment extends ListFragment {

    /**
     * Taken from the wingman manager; both the adapter and onListItemClick use this list, so
     * positions line up.
     */
    List<Wingman> wingmen;
    Wingman currentWingman;
    Tracker tracker;

    WingmanAdapter wingmanAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wingmen = AppController.getWingmanManager().getItems();

        // Resolved once here; onCreateView uses it to choose which panel to show.
        currentWingman = getCurrentWingman();

        AppController application = AppController.getInstance();
        // The local shadows the field; the screen name is set before the tracker is stored on the
        // field.
        Tracker tracker = application.getTracker(AppController.TrackerName.APP_TRACKER);
        tracker.setScreenName("Wingman");
        this.tracker = tracker;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View wingmanView = inflater.inflate(R.layout.fragment_wingman, container, false);

        wingmanAdapter = new WingmanAdapter(getActivity(), wingmen);

        LinearLayout noWingmanContainer = (LinearLayout) wingmanView.findViewById(R.id.no_wingman);
        LinearLayout hasWingmanContainer = (LinearLayout) wingmanView.findViewById(R.id.has_wingman);

        // No wingman held: show the "no wingman" panel with an offer line whose bold name is
        // rendered from HTML.
        if (currentWingman == null) {
            hasWingmanContainer.setVisibility(View.GONE);
            noWingmanContainer.setVisibility(View.VISIBLE);

            TextView hireBroButton = (TextView) wingmanView.findViewById(R.id.hire_bro);
            hireBroButton.setText(Html.fromHtml("Try getting <b>The Bro</b>, for free!"));
        }
        else {
            // A wingman is held: show its panel with the wingman's title.
            hasWingmanContainer.setVisibility(View.VISIBLE);
            noWingmanContainer.setVisibility(View.GONE);
            TextView currentWingmanTitle = (TextView) wingmanView.findViewById(R.id.current_wingman_title);
            currentWingmanTitle.setText(currentWingman.title);

            TextView likeCountView = (TextView) wingmanView.findViewById(R.id.wingman_like_count);
            Button putToWorkButton = (Button) wingmanView.findViewById(R.id.wingman_start);
        }

        setListAdapter(wingmanAdapter);
        return wingmanView;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        Wingman selectedWingman = wingmen.get(position);
        // Only the wing_1 item does anything, and only the first time; the flag is set in memory
        // and saved to SharedPreferences.
        if (selectedWingman.sku.equals("wing_1") && !ApiClient.getInstance().hasPurchasedWing1) {
            ApiClient.getInstance().hasPurchasedWing1 = true;
            SharedPreferences.Editor editor = ApiClient.getInstance().mEditor;
            editor.putBoolean("has_purchased_wing_1", true);
            ApiClient.getInstance().mEditor.apply();
        }
    }

    /**
     * Looks up the wing_1 item by sku when the flag is set, otherwise returns null, which
     * onCreateView treats as having no wingman.
     */
    public Wingman getCurrentWingman() {
        if (ApiClient.getInstance().hasPurchasedWing1) {
            return AppController.getWingmanManager().getItemBySku("wing_1");
        }

        return null;
    }
}
