// Stand-in for a Play services wearable parcelable (payload of the wrapper response): a name and a number, compared by value.
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class m extends com.google.android.gms.wearable.c {

    public m(String a, int b) {
        super(a, b);
    }

    public static final Parcelable.Creator<m> CREATOR = new Parcelable.Creator<m>() {
        @Override
        public m createFromParcel(Parcel in) {
            return new m(in.readString(), in.readInt());
        }

        @Override
        public m[] newArray(int size) {
            return new m[size];
        }
    };
}
