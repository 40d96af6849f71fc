// Stand-in for a Play services wearable parcelable (item of the record responses): a name and a number, compared by value.
package com.google.android.gms.wearable;

import android.os.Parcel;
import android.os.Parcelable;

public class c implements Parcelable {
    public final String a;
    public final int b;

    public c(String a, int b) {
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
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        c other = (c) o;
        return b == other.b && (a == null ? other.a == null : a.equals(other.a));
    }

    @Override
    public int hashCode() {
        return (a == null ? 0 : a.hashCode()) * 31 + b;
    }

    public static final Parcelable.Creator<c> CREATOR = new Parcelable.Creator<c>() {
        @Override
        public c createFromParcel(Parcel in) {
            return new c(in.readString(), in.readInt());
        }

        @Override
        public c[] newArray(int size) {
            return new c[size];
        }
    };
}
