// Stand-in for a Play services wearable parcelable (entry of the list response): a name and a number, compared by value.
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class ak extends com.google.android.gms.wearable.c {

    public ak(String a, int b) {
        super(a, b);
    }

    public static final Parcelable.Creator<ak> CREATOR = new Parcelable.Creator<ak>() {
        @Override
        public ak createFromParcel(Parcel in) {
            return new ak(in.readString(), in.readInt());
        }

        @Override
        public ak[] newArray(int size) {
            return new ak[size];
        }
    };
}
