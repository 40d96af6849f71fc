/*
 * Receives location updates for the location picker fragment, logs each fix, and hands it to the
 * fragment through the static setLocationFor helper on the fragment class.
 */
package unnamed;

import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.DetectedActivity;
import com.dorvivia.swiperight.Activity.LocationPickerActivity;

public class LocationUpdateHandler implements LocationUpdateListener {
    final LocationPickerActivity.LocationPickerFragment fragment;

    public LocationUpdateHandler(LocationPickerActivity.LocationPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocationChanged(Location location, DetectedActivity activity) {
        Log.i("LOCATION", location.toString());
        LocationPickerActivity.LocationPickerFragment.setLocationFor(fragment, location);
    }
}
