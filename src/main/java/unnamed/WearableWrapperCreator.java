/*
 * Converts x records to and from parcels in the safe-parcel layout. writeToParcel writes a and b
 * as ints under ids 1 and 2, and the parcelable c under id 3 with the caller's flags.
 * readFromParcel reads those ids back, builds the wrapped m through its creator and constructs an
 * x from versionCode, status and it. createFromParcel and newArray only delegate to the typed
 * methods.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class WearableWrapperCreator implements Parcelable.Creator {
    public static void writeToParcel(com.google.android.gms.wearable.internal.x record, Parcel out, int flags) {
        int headerStart = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeInt(out, 1, record.a);
        ParcelWriter.writeInt(out, 2, record.b);
        ParcelWriter.writeParcelable(out, 3, record.c, flags, false);
        ParcelWriter.finishObjectHeader(out, headerStart);
    }

    public com.google.android.gms.wearable.internal.x[] createArray(int size) {
        return new com.google.android.gms.wearable.internal.x[size];
    }

    public com.google.android.gms.wearable.internal.x readFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        com.google.android.gms.wearable.internal.m wrapped = null;
        int status = 0;
        int versionCode = 0;
        // Each field is dispatched on its id, so field order does not matter, and a missing field
        // stays at 0 or null.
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
                wrapped = SafeParcelReader.createParcelable(in, header, com.google.android.gms.wearable.internal.m.CREATOR);
                break;
            default:
                // Headers with ids outside 1 to 3 are skipped, so extra fields do not break the
                // read.
                SafeParcelReader.skipUnknownField(in, header);
            }
        }
        // Reading must end exactly at end; a position past it means a field's size overran the
        // object, which is raised as a parse exception.
        if (in.dataPosition() != end) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, in);
        }
        return new com.google.android.gms.wearable.internal.x(versionCode, status, wrapped);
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
