/*
 * Checks Parcelable round trips under Robolectric. Two page indicator SavedState classes must
 * bring back their currentPage. Each record in RECORDS must write, read back through its public
 * static CREATOR and compare equal on fields a, b and c. Hand-built ParcelWriter parcels show that
 * fields are matched by id, that unknown ids are skipped, and that a wrong header, a short size or
 * a cut parcel throw SafeParcelReader.ParseException.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvivia.swiperight.HostApp;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.c;
import com.google.android.gms.wearable.internal.ak;
import com.google.android.gms.wearable.internal.m;
import com.google.android.gms.wearable.internal.r;
import com.google.android.gms.wearable.internal.t;
import com.google.android.gms.wearable.internal.v;
import com.google.android.gms.wearable.internal.x;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.LinePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class ParcelCreatorsTest {

    /**
     * The array given to t holds a null entry and an element built with a null first argument, so
     * nulls inside arrays are part of the round trip.
     */
    private static final Parcelable[] RECORDS = {
            new r(1, 2, new c("a", 7)),
            new t(1, 3, new c[]{new c("b", 1), null, new c(null, 2)}),
            new x(2, 4, new m("w", 9)),
            new v(3, 5, Arrays.asList(new ak("k", 1), new ak("l", 2)))};

    private static Parcel written(Parcelable p) {
        Parcel out = Parcel.obtain();
        p.writeToParcel(out, 0);
        out.setDataPosition(0);
        return out;
    }

    private static Object read(Parcelable rec, Parcel in) throws Exception {
        // The CREATOR is found by reflection so one loop serves every record class. A class
        // without a public static CREATOR makes getField throw.
        return ((Parcelable.Creator<?>) rec.getClass().getField("CREATOR").get(null)).createFromParcel(in);
    }

    private static Object field(Object o, String name) throws Exception {
        return o.getClass().getField(name).get(o);
    }

    // the state written by SavedState.writeToParcel comes back with its page
    @Test
    public void pageIndicatorStatesRebuildCurrentPage() {
        // The seed holds a null parcelable then an int 0. It is rewound before each CREATOR so
        // both SavedState objects are built from the same bytes.
        Parcel seed = Parcel.obtain();
        seed.writeParcelable(null, 0);
        seed.writeInt(0);
        seed.setDataPosition(0);
        CirclePageIndicator.SavedState circle = CirclePageIndicator.SavedState.CREATOR.createFromParcel(seed);
        seed.setDataPosition(0);
        LinePageIndicator.SavedState line = LinePageIndicator.SavedState.CREATOR.createFromParcel(seed);
        circle.currentPage = 3;
        line.currentPage = 5;
        assertEquals(3, CirclePageIndicator.SavedState.CREATOR.createFromParcel(written(circle)).currentPage);
        assertEquals(5, LinePageIndicator.SavedState.CREATOR.createFromParcel(written(line)).currentPage);
    }

    // each record reads back equal; an unknown field between known ones is skipped
    @Test
    public void wearableRecordsRoundTripAndSkipUnknownFields() throws Exception {
        for (Parcelable rec : RECORDS) {
            Parcel in = written(rec);
            Object back = read(rec, in);
            assertEquals(in.dataSize(), in.dataPosition());
            for (String f : new String[]{"a", "b", "c"}) {
                assertTrue(rec.getClass().getSimpleName() + "." + f, Objects.deepEquals(field(rec, f), field(back, f)));
            }

            Parcel odd = Parcel.obtain();
            int start = ParcelWriter.beginObjectHeader(odd);
            // Fields are written out of order: id 2, then an unknown id 9, then id 1. The expected
            // a=6 and b=8 show that values land by id, that 42 under id 9 is skipped, and that c,
            // never written, stays null.
            ParcelWriter.writeInt(odd, 2, 8);
            ParcelWriter.writeInt(odd, 9, 42);
            ParcelWriter.writeInt(odd, 1, 6);
            ParcelWriter.finishObjectHeader(odd, start);
            odd.setDataPosition(0);
            back = read(rec, odd);
            assertEquals(6, field(back, "a"));
            assertEquals(8, field(back, "b"));
            assertNull(field(back, "c"));
        }
    }

    // a wrong header id, an object size that ends inside a field, and a cut parcel are refused
    @Test
    public void malformedWearableParcelsAreRefused() throws Exception {
        for (final Parcelable rec : RECORDS) {
            for (int fault = 0; fault < 3; fault++) {
                final Parcel in = written(rec);
                if (fault == 0) {
                    // written left the position at 0, so this overwrites the header word with a
                    // wrong id.
                    in.writeInt(0x1234);
                } else if (fault == 1) {
                    in.setDataPosition(4);
                    // Offset 4 holds the object size after the header word. dataSize - 12 is 4
                    // less than the real size of dataSize - 8, so a 40-byte parcel declares 28 and
                    // ends at 36, inside its last field.
                    in.writeInt(in.dataSize() - 12);
                } else {
                    // Cutting the last 4 bytes leaves the declared size pointing past the end of
                    // the parcel.
                    in.setDataSize(in.dataSize() - 4);
                }
                in.setDataPosition(0);
                assertThrows(rec.getClass().getSimpleName() + " fault " + fault, SafeParcelReader.ParseException.class,
                        () -> read(rec, in));
            }
        }
    }
}
