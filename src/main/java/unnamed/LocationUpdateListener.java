package unnamed;

import android.location.Location;

import com.google.android.gms.location.DetectedActivity;

/**
 * Receives each new location with the activity detected at the time.
 */
public interface LocationUpdateListener {
    void onLocationChanged(Location location, DetectedActivity activity);
}
