package com.dorvivia.swiperight.Fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorvivia.swiperight.AppController;
import com.dorvivia.swiperight.Model.Boost;
import com.dorvivia.swiperight.Model.FreeLikeItem;
import com.dorvivia.swiperight.Utils.ApiClient;
import com.swipethat.autoliker.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BoostItemClickListener;
import unnamed.BoostItemRunnable;
import unnamed.BoostListAdapter;
import unnamed.CancelClickListener;
import unnamed.FreeItemClickListener;
import unnamed.FreeLikeListAdapter;
import unnamed.HitBuilder;
import unnamed.SectionedAdapter;
import unnamed.Tracker;

/**
 * Boosts tab: the paid boosts from ApiClient.BOOST_MAP, then the free likes. The adapters are
 * static so notifyAdapters can refresh them after prices arrive; they are null while no view
 * exists.
 */
public class BoostFragment extends Fragment {

    static BoostListAdapter boostAdapter;
    static SectionedAdapter sectionedAdapter;

    public List<FreeLikeItem> freeLikeItems;
    public Tracker tracker;

    FreeLikeListAdapter freeLikeAdapter;
    ListView listView;
    Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();

        freeLikeItems = new ArrayList<FreeLikeItem>();
        addFreeItem("facebook", "Share on Facebook", "Get 50 free likes", "Share on Facebook", "Share the app with your friends on Facebook and get 50 free likes.", "shared_facebook", 50);
        addFreeItem("twitter", "Share on Twitter", "Get 50 free likes", "Share on Twitter", "Tweet about the app and get 50 free likes.", "shared_twitter", 50);
        addFreeItem("rate", "Rate the app", "Get 100 free likes", "Rate the app", "Rate the app in the store and get 100 free likes.", "rated_app", 100);
        addFreeItem("download_photoshrinker", "Download Photo Shrinker", "Get 100 free likes", "Download Photo Shrinker", "Download our Photo Shrinker app and get 100 free likes.", "downloaded_photoshrinker", 100);

        AppController application = AppController.getInstance();
        Tracker tracker = application.getTracker(AppController.TrackerName.APP_TRACKER);
        tracker.setScreenName("Boosts");
        this.tracker = tracker;
    }

    private void addFreeItem(String id, String title, String description, String dialogTitle, String dialogMessage, String sharedPrefKey, int amount) {
        freeLikeItems.add(new FreeLikeItem(id, title, description, dialogTitle, dialogMessage, sharedPrefKey, amount));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_boost, container, false);
        listView = (ListView) view.findViewById(R.id.boost_list);

        // The context must be the ProfileListActivity: both row adapters cast it to buy and share.
        boostAdapter = new BoostListAdapter(getActivity(), new ArrayList<Boost>(ApiClient.getInstance().BOOST_MAP.values()));
        freeLikeAdapter = new FreeLikeListAdapter(getActivity(), freeLikeItems) {
            // Free rows open this fragment's dialog, which also has the download page; the
            // adapter's own dialog keeps the Facebook share, which this fragment leaves out.
            @Override
            public void showRewardDialog(FreeLikeItem item) {
                if (item.id.equals("facebook")) {
                    super.showRewardDialog(item);
                } else {
                    showConfirmDialog(item);
                }
            }

            // the section list shows the rows, so it must hear of a grant
            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
                if (sectionedAdapter != null) {
                    sectionedAdapter.notifyDataSetChanged();
                }
            }
        };

        sectionedAdapter = new SectionedAdapter(getActivity());
        sectionedAdapter.addSection(getString(R.string.boost_section_boosts), boostAdapter);
        sectionedAdapter.addSection(getString(R.string.boost_section_free), freeLikeAdapter);
        listView.setAdapter(sectionedAdapter);
        listView.setOnItemClickListener(new BoostItemClickListener(this));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyAdapters();
        tracker.send(new HitBuilder().build());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (sectionedAdapter == listView.getAdapter()) {
            boostAdapter = null;
            sectionedAdapter = null;
        }
    }

    /**
     * Reloads the boosts from BOOST_MAP; does nothing while no boosts view exists.
     */
    public static void notifyAdapters() {
        if (boostAdapter != null) {
            boostAdapter.clear();
            for (Boost boost : ApiClient.getInstance().BOOST_MAP.values()) {
                boostAdapter.add(boost);
            }
            sectionedAdapter.notifyDataSetChanged();
        }
    }

    public void showConfirmDialog(FreeLikeItem item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(item.dialogTitle)
                .setMessage(item.dialogMessage)
                .setPositiveButton(item.dialogOk, new FreeItemClickListener(this, item))
                .setNegativeButton(item.dialogCancel, new CancelClickListener(this));
        builder.create().show();
    }

    public void grantDelayed(int amount, String sharedPrefKey) {
        handler.postDelayed(new BoostItemRunnable(this, amount, sharedPrefKey), 8000);
    }

    public void addLikes(int amount) {
        ApiClient.getInstance().likesLeft += amount;
        ApiClient.getInstance().mEditor.putInt("likes_left", ApiClient.getInstance().likesLeft);
        ApiClient.getInstance().mEditor.apply();
    }

    public static void grantFreeItem(BoostFragment fragment, String sharedPrefKey) {
        ApiClient.getInstance().mEditor.putBoolean(sharedPrefKey, true);
        ApiClient.getInstance().mEditor.apply();
        if (fragment.freeLikeAdapter != null) {
            fragment.freeLikeAdapter.notifyDataSetChanged();
        }
    }

    public void shareOnTwitter() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.boost_share_text) + " https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
        startActivity(Intent.createChooser(share, getString(R.string.boost_share_title)));
    }

    public void rateApp() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
    }

    public void openPhotoShrinker() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dorvivia.photoshrinker")));
    }
}
