package com.dorvivia.swiperight.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.swipethat.autoliker.R;

import unnamed.SettingsClickListener;

/**
 * Settings: opens the location picker and the discovery settings.
 */
public class SettingsActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }

    public static class SettingsFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_settings, container, false);
            SettingsClickListener listener = new SettingsClickListener(this);
            view.findViewById(R.id.setLocationButton).setOnClickListener(listener);
            view.findViewById(R.id.discoverySettingsButton).setOnClickListener(listener);
            return view;
        }
    }
}
