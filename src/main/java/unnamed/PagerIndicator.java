/*
 * Page-change listener that can also be bound to a ViewPager.
 */
package unnamed;

import android.support.v4.view.ViewPager;

public interface PagerIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);
}
