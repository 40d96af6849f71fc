// Stand-in for the SmartLocation update strategy: which LocationManager provider to use, and how often.
package io.nlopez.smartlocation;

import android.location.LocationManager;

public enum UpdateStrategy {
    NAVIGATION(LocationManager.GPS_PROVIDER, 1000, 0),
    BEST_EFFORT(LocationManager.NETWORK_PROVIDER, 10000, 50);

    final String provider;
    final long minTimeMillis;
    final float minDistanceMeters;

    UpdateStrategy(String provider, long minTimeMillis, float minDistanceMeters) {
        this.provider = provider;
        this.minTimeMillis = minTimeMillis;
        this.minDistanceMeters = minDistanceMeters;
    }
}
