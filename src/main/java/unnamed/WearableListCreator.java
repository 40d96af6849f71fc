/*
 * Converts v records to and from parcels in the safe-parcel layout. writeToParcel writes fields a
 * and b as ints and c as a typed list under ids 1, 2 and 3. readFromParcel reads those ids back
 * and builds a v from versionCode, status and the list, in that order. The Parcelable.Creator
 * methods only delegate to readFromParcel and createArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public class WearableListCreator implements Parcelable.Creator {
    public static void writeToParcel(com.google.android.gms.wearable.internal.v record, Parcel out, int flags) {
        int headerStart = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeInt(out, 1, record.a);
        ParcelWriter.writeInt(out, 2, record.b);
        ParcelWriter.writeTypedList(out, 3, record.c, false);
        ParcelWriter.finishObjectHeader(out, headerStart);
    }

    public com.google.android.gms.wearable.internal.v[] createArray(int size) {
        return new com.google.android.gms.wearable.internal.v[size];
    }

    public com.google.android.gms.wearable.internal.v readFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        ArrayList<com.google.android.gms.wearable.internal.ak> arrayList = null;
        int status = 0;
        int versionCode = 0;
        // Fields are matched by id, not by position, so their order in the parcel does not matter,
        // and a field that never appears keeps 0 or null.
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(header)) {
            case 1:
                versionCode = SafeParcelReader.readInt(in, header);
                break;
            case 2:
                status = SafeParcelReader.readInt(in, header);
                break;
            case 3:
                arrayList = SafeParcelReader.createTypedList(in, header, com.google.android.gms.wearable.internal.ak.CREATOR);
                break;
            default:
                // Unknown ids are skipped by their header, so extra fields do not stop the read.
                SafeParcelReader.skipUnknownField(in, header);
            }
        }
        // Ending anywhere but exactly at end means a field ran past the object, and this is raised
        // as a parse exception.
        if (in.dataPosition() != end) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, in);
        }
        return new com.google.android.gms.wearable.internal.v(versionCode, status, arrayList);
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return this.readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.createArray(size);
    }
}
