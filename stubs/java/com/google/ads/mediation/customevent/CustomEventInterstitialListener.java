// Stand-in for the ads mediation interstitial listener: what a network reports about its interstitial.
package com.google.ads.mediation.customevent;

public interface CustomEventInterstitialListener {
    void onReceivedAd();

    void onFailedToReceiveAd();

    void onPresentScreen();

    void onDismissScreen();
}
