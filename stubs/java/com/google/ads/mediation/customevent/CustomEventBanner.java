// Stand-in for the ads mediation custom banner event: how the mediation layer asks a network for a banner.
package com.google.ads.mediation.customevent;

import android.app.Activity;

public interface CustomEventBanner {
    void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label, String serverParameter,
            Object extras);

    void destroy();
}
