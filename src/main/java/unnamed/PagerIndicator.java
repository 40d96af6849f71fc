package unnamed;

import android.support.v4.view.ViewPager;

public interface PagerIndicator extends PageChangeListener {
    void setViewPager(ViewPager view);
}
