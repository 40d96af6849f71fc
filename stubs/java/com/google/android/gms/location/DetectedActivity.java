// Stand-in for Play services' detected activity: what the device is doing, and how sure it is.
package com.google.android.gms.location;

public class DetectedActivity {
    public static final int IN_VEHICLE = 0;
    public static final int ON_BICYCLE = 1;
    public static final int ON_FOOT = 2;
    public static final int STILL = 3;
    public static final int UNKNOWN = 4;

    final int type;
    final int confidence;

    public DetectedActivity(int type, int confidence) {
        this.type = type;
        this.confidence = confidence;
    }

    public int getType() {
        return type;
    }
}
