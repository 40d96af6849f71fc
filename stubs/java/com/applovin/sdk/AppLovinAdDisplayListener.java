// Stand-in for the AppLovin ad display listener: a reports the ad hidden, b reports it displayed.
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void a(AppLovinAd ad);

    void b(AppLovinAd ad);
}
