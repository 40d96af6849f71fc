/*
 * Renders each profile in the grid with its name and age, a thumbnail, and a like or pass icon
 * with an overlay. After processing it also shows a result stamp, and it shows a label for
 * profiles that already like the user. Rows reuse inflated views through a ProfileGridHolder
 * stored as the view's tag, so each view property is set on every call whichever branch runs.
 * Tapping the icon hands the profile to a LikeToggleListener, which flips shouldLike and asks this
 * adapter to redraw.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvivia.swiperight.AppController;
import com.dorvivia.swiperight.Model.Profile;
import com.dorvivia.swiperight.View.SquareNetworkImageView;
import com.swipethat.autoliker.R;

import java.util.List;

public class ProfileGridAdapter extends ArrayAdapter<Profile> {

    private Context context;

    /**
     * objects is a raw List, but it must hold Profile instances because getItem results are used
     * as Profile.
     */
    public ProfileGridAdapter(Context context, List objects) {
        super(context, 0, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Profile profile = getItem(position);    //get the profile on this row

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ProfileGridHolder holder;

        // A new row inflates the layout and caches its child views in a holder. A recycled row
        // takes the holder from its tag and skips the findViewById lookups.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.profile_list_item_grid, null);

            holder = new ProfileGridHolder(this);

            holder.nameText = (TextView) convertView.findViewById(R.id.nameAndAge_grid);
            holder.thumbImage = (SquareNetworkImageView) convertView.findViewById(R.id.profile_thumb_grid);
            holder.passScreen = convertView.findViewById(R.id.passScreen);
            holder.likeIcon = (ImageView) convertView.findViewById(R.id.likeIcon);
            holder.likeStatus = (ImageView) convertView.findViewById(R.id.likeStatus);
            holder.recipLikeLabel = (ImageView) convertView.findViewById(R.id.recipLikeLabel);

            convertView.setTag(holder);

        } else {
            holder = (ProfileGridHolder) convertView.getTag();
        }

        holder.nameText.setText(profile.getNameAndAge());

        // The thumbnail is the third processed file of the first photo, or its last when it has
        // fewer; profiles without photos clear the image.
        if (profile.photos != null && !profile.photos.isEmpty() && !profile.photos.get(0).processedFiles.isEmpty()) {
            // With five processed files, index 2 is used; with two files, index 1; with one file,
            // index 0.
            holder.thumbImage.setImageUrl(profile.photos.get(0).processedFiles.get(Math.min(2, profile.photos.get(0).processedFiles.size() - 1)).url, AppController.getInstance().getImageLoader());
        } else {
            // Passing null clears any image left over from a recycled row.
            holder.thumbImage.setImageUrl(null, AppController.getInstance().getImageLoader());
        }

        //show a like / cancel button
        if (profile.shouldLike) {
            holder.likeIcon.setVisibility(View.VISIBLE);
            holder.likeIcon.setImageResource(R.drawable.like);
            holder.passScreen.setVisibility(View.GONE);
        } else {
            // A pass shows the pass icon and also covers the row with the pass overlay.
            holder.likeIcon.setVisibility(View.VISIBLE);
            holder.likeIcon.setImageResource(R.drawable.pass);
            holder.passScreen.setVisibility(View.VISIBLE);
        }

        //show it as processed?
        if (profile.processed) {
            // Processed profiles hide both views, overriding the choice above. A GONE icon gets no
            // taps, so the toggle set below has no effect for them.
            holder.likeIcon.setVisibility(View.GONE);
            holder.passScreen.setVisibility(View.GONE);
        }

        //make the like toggle work
        holder.likeIcon.setOnClickListener(new LikeToggleListener(this, profile));

        //show the like / cancel status when we process the likes / passes
        if (profile.processed) {
            if (profile.shouldLike) {
                holder.likeStatus.setImageResource(R.drawable.like_stamp);
                // The stamp is moved by gravity: left for a like, right for a pass. This cast
                // requires the stamp's parent to be a FrameLayout.
                FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) holder.likeStatus.getLayoutParams();
                p.gravity = Gravity.LEFT;
                holder.likeStatus.setLayoutParams(p);
            } else {
                holder.likeStatus.setImageResource(R.drawable.pass_stamp);
                FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) holder.likeStatus.getLayoutParams();
                p.gravity = Gravity.RIGHT;
                holder.likeStatus.setLayoutParams(p);
            }

        } else {
            // Clearing the drawable keeps a recycled row from showing an old stamp.
            holder.likeStatus.setImageDrawable(null);
        }

        //should we show that the the user already likes them?
        holder.recipLikeLabel.setVisibility(View.GONE);
        // The label is hidden first so recycled rows start clear, then shown only for unprocessed
        // profiles with a reciprocal like.
        if (!profile.processed && profile.recipLike) {
            holder.recipLikeLabel.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

}
