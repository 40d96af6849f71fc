/*
 * Caches the child views of one profile grid row so ProfileGridAdapter can rebind a recycled row
 * without looking the views up again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvivia.swiperight.View.SquareNetworkImageView;

class ProfileGridHolder {
    final ProfileGridAdapter adapter;

    TextView nameText;
    SquareNetworkImageView thumbImage;
    View passScreen;
    ImageView likeIcon;
    ImageView likeStatus;
    ImageView recipLikeLabel;

    ProfileGridHolder(ProfileGridAdapter adapter) {
        this.adapter = adapter;
    }
}
