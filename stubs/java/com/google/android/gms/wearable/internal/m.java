// Stand-in for a Play services wearable parcelable (payload of the wrapper response): a name and a number, compared by value.
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class m implements Parcelable {
    public final String a;
    public final int b;

    public m(String a, int b) {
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
        if (!(o instanceof m)) {
            return false;
        }
        m other = (m) o;
        return b == other.b && (a == null ? other.a == null : a.equals(other.a));
    }

    @Override
    public int hashCode() {
        return (a == null ? 0 : a.hashCode()) * 31 + b;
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
