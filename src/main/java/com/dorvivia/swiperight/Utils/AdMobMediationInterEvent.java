/*
 * Adapts an AppLovin interstitial to the mediation interstitial interface. requestInterstitialAd
 * creates the interstitial, attaches the listeners and starts a load. The ad that arrives is kept
 * in loadedAd and reported to the mediation listener. showInterstitial later shows that stored ad,
 * so it relies on adReceived having run.
 */
package com.dorvivia.swiperight.Utils;

import android.app.Activity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import unnamed.AdDisplayListener;

/**
 * Mediation custom event that loads and shows an AppLovin interstitial.
 */
public class AdMobMediationInterEvent implements CustomEventInterstitial {

    AppLovinInterstitialAd interstitialAd;
    AppLovinAd loadedAd;

    @Override
    public void requestInterstitialAd(final CustomEventInterstitialListener listener, Activity activity, String label,
                                      String serverParameter, Object extras) {
        interstitialAd = new AppLovinInterstitialAd(activity);
        interstitialAd.setAdDisplayListener(new AdDisplayListener(this, listener));
        interstitialAd.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                // The received ad is kept because AppLovinInterstitialAd.show takes the ad to
                // display, and showInterstitial runs later on a separate call.
                loadedAd = ad;
                listener.onReceivedAd();
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                // The AppLovin error code is not passed on; mediation only learns that the load
                // failed.
                listener.onFailedToReceiveAd();
            }
        });
        // Both listeners are attached before the load starts, so no callback for this load can be
        // missed.
        interstitialAd.loadNextAd();
    }

    @Override
    public void showInterstitial() {
        interstitialAd.show(loadedAd);
    }

    @Override
    public void destroy() {
        // Nothing is held beyond the interstitial itself.
    }
}
