/*
 * Forwards an AppLovin banner click to the AdMob custom-event banner listener. Each click is
 * reported three ways, in this order: as a click, as a full-screen presentation and as leaving the
 * app.
 */
package unnamed;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.dorvivia.swiperight.Utils.AdMobMediationBannerEvent;

public class AdClickListener implements AppLovinAdClickListener {
    final AdMobMediationBannerEvent event;
    final CustomEventBannerListener listener;

    public AdClickListener(AdMobMediationBannerEvent event, CustomEventBannerListener listener) {
        this.event = event;
        this.listener = listener;
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        // All three callbacks fire together on every click, because AppLovin gives a single click
        // event.
        listener.onClick();
        listener.onPresentScreen();
        listener.onLeaveApplication();
    }
}
