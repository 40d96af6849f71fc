package com.dorvivia.swiperight.Utils;

import android.app.Activity;

import com.applovin.adview.AppLovinAdView;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

import unnamed.AdClickListener;
import unnamed.AdLoadListener;

/**
 * Mediation custom event that fills a banner with an AppLovin ad.
 */
public class AdMobMediationBannerEvent implements CustomEventBanner {

    public AppLovinAdView adView;

    @Override
    public void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label,
                                String serverParameter, Object extras) {
        adView = new AppLovinAdView(activity);
        adView.setAdLoadListener(new AdLoadListener(this, listener));
        adView.setAdClickListener(new AdClickListener(this, listener));
        adView.loadNextAd();
    }

    @Override
    public void destroy() {
        // The ad view goes with the banner that holds it.
    }
}
