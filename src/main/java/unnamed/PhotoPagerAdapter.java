/*
 * Builds one photo slide page per photo. Each page gets the URL of its photo's first processed
 * file and its page position as fragment arguments.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorvivia.swiperight.Fragment.PhotoSlideFragment;
import com.dorvivia.swiperight.Model.Photo;

import java.util.List;

public class PhotoPagerAdapter extends FragmentPagerAdapter {

    private List<Photo> photos;

    public PhotoPagerAdapter(FragmentManager fm, List<Photo> photos) {
        super(fm);
        this.photos = photos;
    }

    @Override
    public Fragment getItem(int position) {
        Photo photo = photos.get(position);
        // Each photo needs at least one processed file; an empty list throws here.
        String url = photo.processedFiles.get(0).url;

        PhotoSlideFragment photoSlideFragment = new PhotoSlideFragment();
        Bundle args = new Bundle();
        // The keys imageUrl and position must match the names PhotoSlideFragment reads from its
        // arguments.
        args.putString("imageUrl", url);
        args.putInt("position", position);
        photoSlideFragment.setArguments(args);

        return photoSlideFragment;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

}
