/*
 * Bridges AppLovin banner loading to AdMob mediation. A received ad is rendered into the banner
 * event's ad view before that view goes to the AdMob listener. A failure is reported without its
 * error code.
 */
package unnamed;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.dorvivia.swiperight.Utils.AdMobMediationBannerEvent;

public class AdLoadListener implements AppLovinAdLoadListener {
    final AdMobMediationBannerEvent event;
    final CustomEventBannerListener listener;

    public AdLoadListener(AdMobMediationBannerEvent event, CustomEventBannerListener listener) {
        this.event = event;
        this.listener = listener;
    }

    @Override
    public void failedToReceiveAd(int i) {
        listener.onFailedToReceiveAd();
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        // The ad is rendered first so that the view passed to onReceivedAd already shows the ad.
        event.adView.renderAd(appLovinAd);
        listener.onReceivedAd(event.adView);
    }
}
