/*
 * Flips a profile between like and pass when its icon is tapped and swaps the icon image to match.
 * It then refreshes the grid and the fragment's like button.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.dorvivia.swiperight.Fragment.ProfileListFragment;
import com.dorvivia.swiperight.Model.Profile;
import com.swipethat.autoliker.R;

class LikeToggleListener implements View.OnClickListener {
    final ProfileGridAdapter adapter;
    final Profile profile;

    LikeToggleListener(ProfileGridAdapter adapter, Profile profile) {
        this.adapter = adapter;
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        // The tapped view is cast to ImageView, so this listener must only be set on image views
        // such as the grid's like icon.
        if (profile.shouldLike) {
            ((ImageView) v).setImageResource(R.drawable.pass);
            profile.shouldLike = false;
        } else {
            ((ImageView) v).setImageResource(R.drawable.like);
            profile.shouldLike = true;
        }

        // The redraw updates the pass overlay, which ProfileGridAdapter sets from shouldLike.
        adapter.notifyDataSetChanged();

        ProfileListFragment.updateLikeButton();
    }
}
