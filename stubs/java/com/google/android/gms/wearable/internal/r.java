// Stand-in for a Play services wearable response (one item): version, status and payload, parcelled by unnamed.WearableRecordCreator.
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.WearableRecordCreator;

public class r implements Parcelable {
    public static final Parcelable.Creator CREATOR = new WearableRecordCreator();

    public int a;
    public int b;
    public com.google.android.gms.wearable.c c;

    public r(int versionCode, int statusCode, com.google.android.gms.wearable.c payload) {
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
        WearableRecordCreator.writeToParcel(this, out, flags);
    }
}
