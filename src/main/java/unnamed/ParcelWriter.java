package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Writes objects as id-tagged fields that SafeParcelReader reads back. Every field, and the
 * object itself, is an int id, an int byte size, then that many bytes; the object uses the id
 * OBJECT_HEADER. A field written as null has size 0.
 */
public final class ParcelWriter {
    /** Id of the object header; SafeParcelReader.OBJECT_HEADER holds the same value. */
    static final int OBJECT_HEADER = 0x4F42;

    private ParcelWriter() {
    }

    /** Writes the id and a size to be filled in; returns where the body starts. */
    private static int beginField(Parcel out, int id) {
        out.writeInt(id);
        out.writeInt(0);
        return out.dataPosition();
    }

    /** Goes back and puts the body's size in front of it. */
    private static void finishField(Parcel out, int start) {
        int end = out.dataPosition();
        out.setDataPosition(start - 4);
        out.writeInt(end - start);
        out.setDataPosition(end);
    }

    public static int beginObjectHeader(Parcel out) {
        return beginField(out, OBJECT_HEADER);
    }

    public static void finishObjectHeader(Parcel out, int headerStart) {
        finishField(out, headerStart);
    }

    public static void writeInt(Parcel out, int id, int value) {
        out.writeInt(id);
        out.writeInt(4);
        out.writeInt(value);
    }

    public static void writeParcelable(Parcel out, int id, Parcelable value, int flags, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                finishField(out, beginField(out, id));
            }
            return;
        }
        int start = beginField(out, id);
        value.writeToParcel(out, flags);
        finishField(out, start);
    }

    public static <T extends Parcelable> void writeTypedArray(Parcel out, int id, T[] values, int flags, boolean writeNull) {
        if (values == null) {
            if (writeNull) {
                finishField(out, beginField(out, id));
            }
            return;
        }
        int start = beginField(out, id);
        out.writeInt(values.length);
        for (T value : values) {
            writeElement(out, value, flags);
        }
        finishField(out, start);
    }

    public static <T extends Parcelable> void writeTypedList(Parcel out, int id, List<T> values, boolean writeNull) {
        if (values == null) {
            if (writeNull) {
                finishField(out, beginField(out, id));
            }
            return;
        }
        int start = beginField(out, id);
        out.writeInt(values.size());
        for (T value : values) {
            writeElement(out, value, 0);
        }
        finishField(out, start);
    }

    /** An element is 0 for null, else 1 followed by the element's own data. */
    private static void writeElement(Parcel out, Parcelable value, int flags) {
        if (value == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            value.writeToParcel(out, flags);
        }
    }
}
