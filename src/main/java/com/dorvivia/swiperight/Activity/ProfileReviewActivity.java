package com.dorvivia.swiperight.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.dorvivia.swiperight.Utils.Billing.BillingHelper;
import com.dorvivia.swiperight.Utils.Billing.IabHelper;
import com.swipethat.autoliker.R;

import unnamed.ProfileReviewClickListener;
import unnamed.ProfileReviewSetupListener;

/**
 * Paid profile review: takes the email the review goes to, then buys profile_review.
 */
public class ProfileReviewActivity extends Activity {

    public EditText emailField;
    public BillingHelper billingHelper;
    public IabHelper iabHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_review);

        emailField = (EditText) findViewById(R.id.emailField);
        findViewById(R.id.submitButton).setOnClickListener(new ProfileReviewClickListener(this));

        iabHelper = new IabHelper(this, getString(R.string.billing_public_key));
        billingHelper = new BillingHelper(this, iabHelper);
        iabHelper.startSetup(new ProfileReviewSetupListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (iabHelper == null || !iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iabHelper != null) {
            iabHelper.dispose();
        }
        iabHelper = null;
        billingHelper.mHelper = null;
    }
}
