// Stand-in for Play services' safe-parcel reader: reads the id-tagged fields that unnamed.ParcelWriter writes.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Format (same as unnamed.ParcelWriter): every field, and the object itself, is an int id, an int
 * byte size, then that many bytes. A header here is the field's id; the size is read by the
 * method that reads the field. A field of size 0 reads as null.
 */
public final class SafeParcelReader {
    /** Id of the object header; unnamed.ParcelWriter.OBJECT_HEADER holds the same value. */
    static final int OBJECT_HEADER = 0x4F42;

    private SafeParcelReader() {
    }

    public static class ParseException extends RuntimeException {
        public ParseException(String message, Parcel parcel) {
            super(message + " (position " + parcel.dataPosition() + " of " + parcel.dataSize() + ")");
        }
    }

    /** Reads the object header and returns the position where the object's data ends. */
    public static int validateObjectHeader(Parcel in) {
        int header = readHeader(in);
        if (getFieldId(header) != OBJECT_HEADER) {
            throw new ParseException("Expected object header, got id " + getFieldId(header), in);
        }
        int size = in.readInt();
        int end = in.dataPosition() + size;
        if (size < 0 || end > in.dataSize()) {
            throw new ParseException("Size read is invalid start=" + in.dataPosition() + " end=" + end, in);
        }
        return end;
    }

    public static int readHeader(Parcel in) {
        return in.readInt();
    }

    public static int getFieldId(int header) {
        return header;
    }

    public static int readInt(Parcel in, int header) {
        int size = in.readInt();
        if (size != 4) {
            throw new ParseException("Expected size 4 for field " + header + ", got " + size, in);
        }
        return in.readInt();
    }

    public static void skipUnknownField(Parcel in, int header) {
        int size = in.readInt();
        in.setDataPosition(in.dataPosition() + size);
    }

    public static <T extends Parcelable> T createParcelable(Parcel in, int header, Parcelable.Creator<T> creator) {
        int size = in.readInt();
        if (size == 0) {
            return null;
        }
        int end = in.dataPosition() + size;
        T value = creator.createFromParcel(in);
        checkEnd(in, end);
        return value;
    }

    public static <T> T[] createTypedArray(Parcel in, int header, Parcelable.Creator<T> creator) {
        int size = in.readInt();
        if (size == 0) {
            return null;
        }
        int end = in.dataPosition() + size;
        T[] values = creator.newArray(in.readInt());
        for (int i = 0; i < values.length; i++) {
            values[i] = in.readInt() != 0 ? creator.createFromParcel(in) : null;
        }
        checkEnd(in, end);
        return values;
    }

    public static <T> ArrayList<T> createTypedList(Parcel in, int header, Parcelable.Creator<T> creator) {
        int size = in.readInt();
        if (size == 0) {
            return null;
        }
        int end = in.dataPosition() + size;
        int count = in.readInt();
        ArrayList<T> values = new ArrayList<T>(count);
        for (int i = 0; i < count; i++) {
            values.add(in.readInt() != 0 ? creator.createFromParcel(in) : null);
        }
        checkEnd(in, end);
        return values;
    }

    /** A field must end exactly where its size says. */
    private static void checkEnd(Parcel in, int end) {
        if (in.dataPosition() != end) {
            throw new ParseException("Field ended at " + in.dataPosition() + ", expected " + end, in);
        }
    }
}
