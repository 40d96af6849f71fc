/*
 * Relays AppLovin interstitial display events to the AdMob custom-event interstitial listener.
 * Showing the ad reports a presented screen, and hiding it reports a dismissed screen.
 */
package unnamed;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.dorvivia.swiperight.Utils.AdMobMediationInterEvent;

public class AdDisplayListener implements AppLovinAdDisplayListener {
    final AdMobMediationInterEvent event;
    final CustomEventInterstitialListener listener;

    public AdDisplayListener(AdMobMediationInterEvent event, CustomEventInterstitialListener listener) {
        this.event = event;
        this.listener = listener;
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        // A hidden ad maps to a dismissal. This class sends AdMob no click or leave-application
        // report.
        listener.onDismissScreen();
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        listener.onPresentScreen();
    }
}
