// Stand-in for an AppLovin ad: a blank ad carries nothing.
package com.applovin.sdk;

public class AppLovinAd {
}
