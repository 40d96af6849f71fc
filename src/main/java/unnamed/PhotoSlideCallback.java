/*
 * Receives the Volley image load for a photo slide and shows it. A non-null bitmap is scaled to a
 * square with the fragment's screen width as each side, and load errors are ignored.
 */
package unnamed;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.dorvivia.swiperight.Fragment.PhotoSlideFragment;

public class PhotoSlideCallback implements ImageLoader.ImageListener {
    final PhotoSlideFragment fragment;

    public PhotoSlideCallback(PhotoSlideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Volley's ImageLoader can first call back with a null bitmap while the request is in
        // flight, so only a real bitmap is used.
        if (response.getBitmap() != null) {
            // With a screen width of 1080 pixels, any source becomes 1080 by 1080, so non-square
            // photos are stretched to fill the square.
            fragment.bitmap = Bitmap.createScaledBitmap(response.getBitmap(), fragment.screenWidth, fragment.screenWidth, true);
            fragment.imageView.setImageBitmap(fragment.bitmap);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        //do nothing..
    }
}
