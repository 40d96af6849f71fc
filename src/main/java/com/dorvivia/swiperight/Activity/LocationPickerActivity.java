package com.dorvivia.swiperight.Activity;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvivia.swiperight.Utils.ApiClient;
import com.swipethat.autoliker.R;

import io.nlopez.smartlocation.SmartLocation;
import unnamed.ActivityUpdateStrategyMapper;
import unnamed.LocationUpdateHandler;

/**
 * Takes the device location while shown and sends it to the dating service (has_location boost).
 */
public class LocationPickerActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new LocationPickerFragment())
                    .commit();
        }
    }

    public static class LocationPickerFragment extends Fragment {

        private TextView coordinatesView;

        /**
         * Sends the location when the has_location boost is owned, else points to the Boosts tab.
         */
        public static void setLocationFor(LocationPickerFragment fragment, Location location) {
            if (ApiClient.getInstance().hasLocation) {
                ApiClient.getInstance().updateLocation(location.getLatitude(), location.getLongitude());
                fragment.coordinatesView.setText(location.getLatitude() + ", " + location.getLongitude());
            } else {
                Toast.makeText(fragment.getActivity(), R.string.location_locked, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            coordinatesView = (TextView) inflater.inflate(R.layout.fragment_location_picker, container, false);
            return coordinatesView;
        }

        @Override
        public void onResume() {
            super.onResume();
            SmartLocation.getInstance().start(getActivity(), new LocationUpdateHandler(this), new ActivityUpdateStrategyMapper(this));
        }

        @Override
        public void onPause() {
            super.onPause();
            SmartLocation.getInstance().stop(getActivity());
        }
    }
}
