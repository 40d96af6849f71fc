/*
 * Shows one profile in detail. onCreate resolves the profile from the intent's "item_id" before
 * any view exists. onCreateView then builds the photo pager, the name, the stamp and the undo
 * button from it. The static getProfile and updateStamp take the fragment as an argument, so code
 * outside the class can read its profile and repaint its stamp. updateStamp needs onCreateView to
 * have run first, since stampView is only set there.
 */
package com.dorvivia.swiperight.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvivia.swiperight.Model.Profile;
import com.dorvivia.swiperight.Utils.ApiClient;
import com.swipethat.autoliker.R;

import java.util.List;

import unnamed.PhotoPagerAdapter;
import unnamed.UndoLikeClickListener;

/**
 * Photos of one profile with its like/pass stamp and the undo button. The profile comes from the
 * history ("profile_type" "history") or from the shown batch, then the pool.
 */
public class ProfileDetailFragment extends Fragment {

    private Profile profile;
    private ImageView stampView;

    /**
     * The profile is null when no list held the requested id.
     */
    public static Profile getProfile(ProfileDetailFragment fragment) {
        return fragment.profile;
    }

    /**
     * 1 = now passed, 2 = now liked.
     */
    public static void updateStamp(ProfileDetailFragment fragment, int stamp) {
        // Any value other than 2 shows the pass stamp.
        fragment.stampView.setImageResource(stamp == 2 ? R.drawable.like_stamp : R.drawable.pass_stamp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // History entries are looked up only in likedProfiles. Any other type checks the shown
        // batch first and only falls back to the full pool on a miss.
        Intent intent = getActivity().getIntent();
        String itemId = intent.getStringExtra("item_id");
        if ("history".equals(intent.getStringExtra("profile_type"))) {
            profile = findProfile(ApiClient.getInstance().likedProfiles.profiles, itemId);
        } else {
            profile = findProfile(ApiClient.getInstance().profilesToShow, itemId);
            if (profile == null) {
                profile = findProfile(ApiClient.getInstance().profiles, itemId);
            }
        }
    }

    /**
     * Linear search that returns the first profile whose id equals the given one, or null when
     * none does; a null id matches nothing.
     */
    private static Profile findProfile(List<Profile> profiles, String id) {
        for (Profile p : profiles) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_detail, container, false);

        // support-v4 r7 has no child fragment manager, so the slides go to the activity's
        ViewPager photoPager = (ViewPager) view.findViewById(R.id.detail_photo_pager);
        photoPager.setAdapter(new PhotoPagerAdapter(getActivity().getSupportFragmentManager(), profile.photos));

        ((TextView) view.findViewById(R.id.detail_name)).setText(profile.getNameAndAge());

        stampView = (ImageView) view.findViewById(R.id.detail_stamp);
        // The stamp starts from shouldLike: true maps to 2 and shows the like stamp; false maps to
        // 1 and shows the pass stamp.
        updateStamp(this, profile.shouldLike ? 2 : 1);

        // The listener is given this fragment, so it can act on the same profile and stamp shown
        // here.
        view.findViewById(R.id.detail_undo_button).setOnClickListener(new UndoLikeClickListener(this));
        return view;
    }
}
