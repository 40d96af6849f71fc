/*
 * Reports a tapped profile's id to the profile list fragment's callbacks. The profile is looked up
 * by position in ApiClient's profilesToShow list, which must follow the grid's order.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dorvivia.swiperight.Fragment.ProfileListFragment;
import com.dorvivia.swiperight.Utils.ApiClient;

public class ProfileItemClickListener implements AdapterView.OnItemClickListener {

    final ProfileListFragment fragment;

    public ProfileItemClickListener(ProfileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ProfileListFragment.getCallbacks(fragment).onItemSelected(ApiClient.getInstance().profilesToShow.get(position).id);
    }
}
