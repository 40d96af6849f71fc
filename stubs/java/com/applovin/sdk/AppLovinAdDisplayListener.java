// Stand-in for the AppLovin ad display listener.
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adHidden(AppLovinAd ad);

    void adDisplayed(AppLovinAd ad);
}
