// Stand-in for the ViewPagerIndicator library's CirclePageIndicator: only its saved state, which unnamed.CirclePageIndicatorStateCreator builds.
package com.viewpagerindicator;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import unnamed.CirclePageIndicatorStateCreator;

/**
 * Unlike the library's CirclePageIndicator, which is a View, this class holds only SavedState.
 */
public class CirclePageIndicator {

    public static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new CirclePageIndicatorStateCreator();

        public int currentPage;

        public SavedState(Parcel in) {
            super(in);
            currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(currentPage);
        }
    }
}
