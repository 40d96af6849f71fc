// Stand-in for the AppLovin banner view: every load gets a blank ad, rendered as a grey view that reports clicks.
package com.applovin.adview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;

public class AppLovinAdView extends FrameLayout {
    AppLovinAdLoadListener loadListener;
    AppLovinAdClickListener clickListener;

    public AppLovinAdView(Context context) {
        super(context);
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    /**
     * No network request is made and failedToReceiveAd is never called, unlike the AppLovin SDK,
     * whose loads can fail.
     */
    public void loadNextAd() {
        fill(loadListener);
    }

    // the stand-in network fills every request, on the main looper
    static void fill(final AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.adReceived(new AppLovinAd());
                }
            }
        });
    }

    public void renderAd(final AppLovinAd ad) {
        View view = new View(getContext());
        view.setBackgroundColor(Color.LTGRAY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.adClicked(ad);
                }
            }
        });
        removeAllViews();
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
