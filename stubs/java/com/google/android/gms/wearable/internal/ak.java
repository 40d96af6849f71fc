// Stand-in for a Play services wearable parcelable (entry of the list response): a name and a number, compared by value.
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class ak implements Parcelable {
    public final String a;
    public final int b;

    public ak(String a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(a);
        out.writeInt(b);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ak)) {
            return false;
        }
        ak other = (ak) o;
        return b == other.b && (a == null ? other.a == null : a.equals(other.a));
    }

    @Override
    public int hashCode() {
        return (a == null ? 0 : a.hashCode()) * 31 + b;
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
