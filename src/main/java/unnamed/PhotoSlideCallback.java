package unnamed;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.dorvivia.swiperight.Fragment.PhotoSlideFragment;

/**
 * Shows a loaded image in the slide; errors are ignored.
 */
public class PhotoSlideCallback implements so {
    final PhotoSlideFragment fragment;

    public PhotoSlideCallback(PhotoSlideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(sn response, boolean isImmediate) {
        if (response.b() != null) {
            // Null results are skipped. Both sides use screenWidth, so the image is forced square.
            fragment.bitmap = Bitmap.createScaledBitmap(response.b(), fragment.screenWidth, fragment.screenWidth, true);
            fragment.imageView.setImageBitmap(fragment.bitmap);
        }
    }

    @Override
    public void a(VolleyError error) {
        //do nothing..
    }
}
