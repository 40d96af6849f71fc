/*
 * Click listener that moves the profile list activity's pager to page index 2, whichever view was
 * clicked.
 */
package unnamed;

import android.view.View;

import com.dorvivia.swiperight.Activity.ProfileListActivity;
import com.dorvivia.swiperight.Fragment.ProfileListFragment;

public class ProfileListClickListener implements View.OnClickListener {

    final ProfileListFragment fragment;

    public ProfileListClickListener(ProfileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ProfileListActivity.selectPage(2);
    }

}
