// Stand-in for a Play services wearable response (array of items): version, status and payload, parcelled by unnamed.WearableRecordArrayCreator.
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.WearableRecordArrayCreator;

public class t implements Parcelable {
    public static final Parcelable.Creator CREATOR = new WearableRecordArrayCreator();

    public int a;
    public int b;
    public com.google.android.gms.wearable.c[] c;

    public t(int versionCode, int statusCode, com.google.android.gms.wearable.c[] payload) {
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
        WearableRecordArrayCreator.writeToParcel(this, out, flags);
    }
}
