package com.dorvivia.swiperight.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorvivia.swiperight.AppController;
import com.dorvivia.swiperight.Utils.Billing.IabHelper;
import com.dorvivia.swiperight.Utils.Billing.Purchase;
import com.swipethat.autoliker.R;

import java.util.UUID;

import unnamed.SpecialOfferCloseListener;
import unnamed.SpecialOfferConsumeListener;
import unnamed.SpecialOfferNoOpListener;
import unnamed.SpecialOfferPurchaseListener;
import unnamed.SpecialOfferSetupListener;
import unnamed.Tracker;

/**
 * One-time offer of the 16000_likes_special pack.
 */
public class SpecialOfferActivity extends Activity implements View.OnClickListener {

    static final int PURCHASE_REQUEST = 10001;

    public IabHelper billingHelper;
    public IabHelper.OnConsumeFinishedListener consumeFinishedListener;
    public Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_offer);
        tracker = AppController.getInstance().getTracker(AppController.TrackerName.APP_TRACKER);
        tracker.setScreenName("Special Offer");

        consumeFinishedListener = new SpecialOfferConsumeListener(this);
        billingHelper = new IabHelper(this, getString(R.string.billing_public_key));
        billingHelper.startSetup(new SpecialOfferSetupListener(this));

        findViewById(R.id.offerBuyButton).setOnClickListener(this);
        findViewById(R.id.offerCloseButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.offerBuyButton:
                billingHelper.launchPurchaseFlow(this, "16000_likes_special", PURCHASE_REQUEST,
                        new SpecialOfferPurchaseListener(this), UUID.randomUUID().toString());
                break;
            case R.id.offerCloseButton:
                new AlertDialog.Builder(this)
                        .setMessage(R.string.special_offer_close_confirm)
                        .setPositiveButton(R.string.special_offer_leave, new SpecialOfferCloseListener(this))
                        .setNegativeButton(R.string.special_offer_stay, new SpecialOfferNoOpListener(this))
                        .show();
                break;
        }
    }

    public boolean isPurchaseValid(Purchase purchase) {
        return IabHelper.verifyPurchase(getString(R.string.billing_public_key), purchase.getOriginalJson(), purchase.getSignature());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (billingHelper == null || !billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingHelper != null) {
            billingHelper.dispose();
        }
        billingHelper = null;
    }
}
