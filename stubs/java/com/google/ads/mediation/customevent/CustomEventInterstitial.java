// Stand-in for the ads mediation custom interstitial event: how the mediation layer asks a network for an interstitial.
package com.google.ads.mediation.customevent;

import android.app.Activity;

public interface CustomEventInterstitial {
    void requestInterstitialAd(CustomEventInterstitialListener listener, Activity activity, String label,
            String serverParameter, Object extras);

    void showInterstitial();

    void destroy();
}
