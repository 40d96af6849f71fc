// Stand-in for the mobile ads banner view: every request is filled with one blank grey ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    AdSize adSize = AdSize.BANNER;
    String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        adSize = size;
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    /**
     * Fills instantly and ignores the request and unit id; the real SDK loads asynchronously.
     */
    public void loadAd(AdRequest request) {
        View ad = new View(getContext());
        ad.setBackgroundColor(Color.LTGRAY);
        float density = getResources().getDisplayMetrics().density;
        removeAllViews();
        addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (adSize.height * density)));
    }
}
