// Stand-in for a Play services wearable response (list of entries): version, status and payload, parcelled by unnamed.WearableListCreator.
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.WearableListCreator;

import java.util.List;

public class v implements Parcelable {
    public static final Parcelable.Creator CREATOR = new WearableListCreator();

    public int a;
    public int b;
    public List<ak> c;

    public v(int versionCode, int statusCode, List<ak> payload) {
        a = versionCode;
        b = statusCode;
        c = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        WearableListCreator.writeToParcel(this, out, flags);
    }
}
