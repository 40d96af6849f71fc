/*
 * Converts t records to and from parcels in the safe-parcel layout. writeToParcel writes a and b
 * as ints under ids 1 and 2, and c as a typed array under id 3, passing the caller's flags on to
 * the elements. readFromParcel reads the same ids and builds a t from versionCode, status and the
 * array. createFromParcel and newArray just forward to readFromParcel and createArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class WearableRecordArrayCreator implements Parcelable.Creator {
    public static void writeToParcel(com.google.android.gms.wearable.internal.t record, Parcel out, int flags) {
        int headerStart = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeInt(out, 1, record.a);
        ParcelWriter.writeInt(out, 2, record.b);
        ParcelWriter.writeTypedArray(out, 3, record.c, flags, false);
        ParcelWriter.finishObjectHeader(out, headerStart);
    }

    public com.google.android.gms.wearable.internal.t[] createArray(int size) {
        return new com.google.android.gms.wearable.internal.t[size];
    }

    public com.google.android.gms.wearable.internal.t readFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        com.google.android.gms.wearable.c[] items = null;
        int status = 0;
        int versionCode = 0;
        // Reading is keyed on field id, so the order in which fields were written is irrelevant,
        // and any field left out keeps its default of 0 or null.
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
                items = SafeParcelReader.createTypedArray(in, header, com.google.android.gms.wearable.c.CREATOR);
                break;
            default:
                // Any other id is stepped over using its header, so extra fields leave the read
                // intact.
                SafeParcelReader.skipUnknownField(in, header);
            }
        }
        // The loop must finish exactly at end; overshooting means a field claimed more bytes than
        // the object holds, which raises a parse exception.
        if (in.dataPosition() != end) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, in);
        }
        return new com.google.android.gms.wearable.internal.t(versionCode, status, items);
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
