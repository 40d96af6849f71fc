package com.dorvivia.swiperight.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dorvivia.swiperight.Fragment.ProfileDetailFragment;

/**
 * Hosts ProfileDetailFragment; the extras "item_id" and "profile_type" pick the profile.
 */
public class ProfileDetailActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ProfileDetailFragment())
                    .commit();
        }
    }
}
