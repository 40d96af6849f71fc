/*
 * Routes clicks from the settings fragment's buttons to other screens by view id. The location
 * button opens the location picker and the discovery button opens discovery settings, each started
 * through the fragment. Any other id is ignored.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dorvivia.swiperight.Activity.DiscoveryActivity;
import com.dorvivia.swiperight.Activity.LocationPickerActivity;
import com.dorvivia.swiperight.Activity.SettingsActivity;
import com.swipethat.autoliker.R;

public class SettingsClickListener implements View.OnClickListener {
    final SettingsActivity.SettingsFragment fragment;

    public SettingsClickListener(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setLocationButton:
                // The fragment's activity serves as the Intent context, so the fragment must be
                // attached when the click arrives.
                Intent launchLocationPicker = new Intent(fragment.getActivity(), LocationPickerActivity.class);
                fragment.startActivity(launchLocationPicker);
                break;

            case R.id.discoverySettingsButton:{
                Intent launchDiscoverySettings = new Intent(fragment.getActivity(), DiscoveryActivity.class);
                fragment.startActivity(launchDiscoverySettings);
                break;
            }
            default:
                break;
        }

    }
}
