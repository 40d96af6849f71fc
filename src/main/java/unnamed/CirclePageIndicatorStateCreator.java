package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.viewpagerindicator.CirclePageIndicator;

public final class CirclePageIndicatorStateCreator implements Parcelable.Creator {

    /**
     * Create a new instance of the Parcelable class, instantiating it
     * from the given Parcel whose data had previously been written by
     * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
     *
     * @param source The Parcel to read the object's data from.
     * @return Returns a new instance of the Parcelable class.
     */
    @Override
    public Object createFromParcel(Parcel source) {
        return createState(source);
    }

    /**
     * Create a new array of the Parcelable class.
     *
     * @param size Size of the array.
     * @return Returns an array of the Parcelable class, with every entry
     * initialized to null.
     */
    @Override
    public Object[] newArray(int size) {
        return createStateArray(size);
    }

    public CirclePageIndicator.SavedState createState(Parcel parcel) {
        return new CirclePageIndicator.SavedState(parcel);
    }

    public CirclePageIndicator.SavedState[] createStateArray(int size) {
        return new CirclePageIndicator.SavedState[size];
    }
}
