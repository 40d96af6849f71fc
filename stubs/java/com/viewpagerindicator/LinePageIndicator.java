// Stand-in for the ViewPagerIndicator library's LinePageIndicator: only its saved state, which unnamed.LinePageIndicatorStateCreator builds.
package com.viewpagerindicator;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import unnamed.LinePageIndicatorStateCreator;

/**
 * Unlike the library's LinePageIndicator, which is a View, this class holds only SavedState.
 */
public class LinePageIndicator {

    public static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new LinePageIndicatorStateCreator();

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
