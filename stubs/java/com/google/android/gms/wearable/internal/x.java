// Stand-in for a Play services wearable response (wrapped payload): version, status and payload, parcelled by unnamed.WearableWrapperCreator.
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.WearableWrapperCreator;

public class x implements Parcelable {
    public static final Parcelable.Creator CREATOR = new WearableWrapperCreator();

    public int a;
    public int b;
    public m c;

    public x(int versionCode, int statusCode, m payload) {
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
        WearableWrapperCreator.writeToParcel(this, out, flags);
    }
}
