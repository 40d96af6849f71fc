/*
 * Keeps the profile list activity's action bar navigation in step with its view pager; only page
 * selection is acted on, and scroll events are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.dorvivia.swiperight.Activity.ProfileListActivity;

public class ProfilePagerListener extends ViewPager.SimpleOnPageChangeListener {

    final ProfileListActivity activity;

    public ProfilePagerListener(ProfileListActivity act) {
        activity = act;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // empty
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // empty
    }

    @Override
    public void onPageSelected(int position) {
        // The page position is used directly as the navigation index, so pages and navigation
        // items must share the same order and count.
        ProfileListActivity.getActionBarOf(activity).setSelectedNavigationItem(position);
    }
}
