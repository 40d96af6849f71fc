package unnamed;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.dorvivia.swiperight.Utils.AdMobMediationInterEvent;

/**
 * Passes AppLovin interstitial display events on to AdMob mediation.
 */
public class AdDisplayListener implements AppLovinAdDisplayListener {
    final AdMobMediationInterEvent event;
    final CustomEventInterstitialListener listener;

    public AdDisplayListener(AdMobMediationInterEvent event, CustomEventInterstitialListener listener) {
        this.event = event;
        this.listener = listener;
    }

    /**
     * a reports dismissal and b reports presentation.
     */
    @Override
    public void a(AppLovinAd appLovinAd) {
        listener.onDismissScreen();
    }

    @Override
    public void b(AppLovinAd appLovinAd) {
        listener.onPresentScreen();
    }
}
