// Stand-in for the AppLovin interstitial: every load gets a blank ad, shown as a full-screen dialog.
package com.applovin.adview;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;

/**
 * Unlike AppLovin's SDK, which shows a served ad, this stub's show opens a plain dark-gray
 * full-screen dialog that closes on a tap and reports adDisplayed, then adHidden.
 */
public class AppLovinInterstitialAd {
    final Activity activity;
    AppLovinAdLoadListener loadListener;
    AppLovinAdDisplayListener displayListener;

    public AppLovinInterstitialAd(Activity activity) {
        this.activity = activity;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void loadNextAd() {
        AppLovinAdView.fill(loadListener);
    }

    public void show(final AppLovinAd ad) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View view = new View(activity);
        view.setBackgroundColor(Color.DKGRAY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (displayListener != null) {
                    displayListener.adHidden(ad);
                }
            }
        });
        dialog.show();
        if (displayListener != null) {
            displayListener.adDisplayed(ad);
        }
    }
}
