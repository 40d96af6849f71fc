/*
 * Supplies the main pager's tabs. Position 0 builds a new profile list fragment, 1 a history
 * fragment and 2 a boost fragment, while the page count comes from the titles array.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorvivia.swiperight.Fragment.BoostFragment;
import com.dorvivia.swiperight.Fragment.HistoryFragment;
import com.dorvivia.swiperight.Fragment.ProfileListFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;

    /**
     * With this constructor alone, titles stays null, so getCount needs the two-argument form.
     */
    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public MainPagerAdapter(FragmentManager fm, String[] titles) {
        this(fm);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 2 return null, so titles should have at most three entries.
        Fragment fragment = null;

        switch(position) {
            case 0:
                //profile list fragment
                fragment = new ProfileListFragment();
                break;
            case 1:
                //history fragment
                fragment = new HistoryFragment();
                break;
            case 2:
                //boosts fragment
                fragment = new BoostFragment();
                break;
        }

        return fragment;
    }
}
