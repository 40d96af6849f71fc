/*
 * Opens the profile detail screen for a tapped history row, passing the liked profile's id and the
 * type history as intent extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorvivia.swiperight.Activity.ProfileDetailActivity;
import com.dorvivia.swiperight.Fragment.HistoryFragment;
import com.dorvivia.swiperight.Utils.ApiClient;

public class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    final HistoryFragment fragment;

    public HistoryItemClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes ApiClient's likedProfiles list directly, so the list view must be
        // backed by that same list in the same order. A position out of range throws.
        String profileId = ApiClient.getInstance().likedProfiles.profiles.get(position).id;

        Intent intent = new Intent(fragment.getActivity(), ProfileDetailActivity.class);
        intent.putExtra("item_id", profileId);
        intent.putExtra("profile_type", "history");

        fragment.startActivity(intent);

    }

}
