/*
 * One page of the photo pager. The view inflates as a bare ImageView. The screen width is read.
 * The "imageUrl" argument is then handed to the shared image loader with a callback bound to this
 * fragment.
 */
package com.dorvivia.swiperight.Fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvivia.swiperight.AppController;
import com.swipethat.autoliker.R;

import unnamed.PhotoSlideCallback;

/**
 * One photo of the detail pager, loaded from the "imageUrl" argument at display width.
 */
public class PhotoSlideFragment extends Fragment {

    public Bitmap bitmap;
    public ImageView imageView;
    public int screenWidth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        imageView = (ImageView) inflater.inflate(R.layout.fragment_photo_slide, container, false);
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        // screenWidth is set before the request starts, so it is already in place even if the
        // loader answers at once from its cache.
        AppController.getInstance().getImageLoader().get(getArguments().getString("imageUrl"), new PhotoSlideCallback(this));
        return imageView;
    }
}
