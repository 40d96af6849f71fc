/*
 * Measures a network image view as a square sized by its width.
 */
package com.dorvivia.swiperight.View;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A network image as tall as it is wide.
 */
public class SquareNetworkImageView extends NetworkImageView {

    public SquareNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for the height too, so the height is measured exactly as the
        // width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
