/*
 * Converts r records to and from parcels in the safe-parcel layout. writeToParcel writes a and b
 * as ints under ids 1 and 2, and the single parcelable c under id 3 with the caller's flags.
 * readFromParcel reads the same ids back and builds an r from versionCode, status and the item.
 * The Parcelable.Creator overrides only forward to readFromParcel and createArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class WearableRecordCreator implements Parcelable.Creator {
    public static void writeToParcel(com.google.android.gms.wearable.internal.r record, Parcel out, int flags) {
        int headerStart = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeInt(out, 1, record.a);
        ParcelWriter.writeInt(out, 2, record.b);
        ParcelWriter.writeParcelable(out, 3, record.c, flags, false);
        ParcelWriter.finishObjectHeader(out, headerStart);
    }

    public com.google.android.gms.wearable.internal.r[] createArray(int size) {
        return new com.google.android.gms.wearable.internal.r[size];
    }

    public com.google.android.gms.wearable.internal.r readFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        int status = 0;
        int versionCode = 0;
        com.google.android.gms.wearable.c item = null;
        // Fields are looked up by id, so any order is accepted, and an id that never shows up
        // leaves its variable at 0 or null.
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
                item = SafeParcelReader.createParcelable(in, header, com.google.android.gms.wearable.c.CREATOR);
                break;
            default:
                // Ids other than 1 to 3 are skipped by their header so that extra fields are
                // tolerated.
                SafeParcelReader.skipUnknownField(in, header);
            }
        }
        // Any stop position other than exactly end shows a field overran the object, and the read
        // fails with a parse exception.
        if (in.dataPosition() != end) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, in);
        }
        return new com.google.android.gms.wearable.internal.r(versionCode, status, item);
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
