// Stand-in for the SmartLocation library: location fixes from Android's LocationManager, with the activity left UNKNOWN.
package io.nlopez.smartlocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.location.DetectedActivity;

import unnamed.LocationUpdateListener;
import unnamed.UpdateStrategyProvider;

public class SmartLocation {
    private static SmartLocation instance;

    LocationListener current;

    public static synchronized SmartLocation getInstance() {
        if (instance == null) {
            instance = new SmartLocation();
        }
        return instance;
    }

    /** Reports the last known fix, if any, then every new one, until stop. */
    public void start(Context context, final LocationUpdateListener listener, UpdateStrategyProvider provider) {
        stop(context);
        // The activity is fixed at UNKNOWN with confidence 0, so the strategy is chosen once per
        // start; the library detects activity through Play services instead.
        final DetectedActivity activity = new DetectedActivity(DetectedActivity.UNKNOWN, 0);
        UpdateStrategy strategy = provider.getUpdateStrategy(activity);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = manager.getLastKnownLocation(strategy.provider);
        if (last != null) {
            listener.onLocationChanged(last, activity);
        }
        current = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location, activity);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        manager.requestLocationUpdates(strategy.provider, strategy.minTimeMillis, strategy.minDistanceMeters, current,
                Looper.getMainLooper());
    }

    public void stop(Context context) {
        if (current != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(current);
            current = null;
        }
    }
}
