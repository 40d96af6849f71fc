/*
 * Robolectric tests of the special offer and profile review screens. Each screen is built directly
 * and buys through a BillingKit that is installed before every test. The kit records the SKU a
 * screen asks to buy and has a paid flag. The review test feeds a purchase result straight into
 * the screen's finished listener, then polls the API server for the filed review, which tearDown
 * deletes by this test's email.
 */
package com.dorvivia.swiperight.Activity;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.dorvivia.swiperight.AppController;
import com.dorvivia.swiperight.AppHarness;
import com.dorvivia.swiperight.BillingKit;
import com.dorvivia.swiperight.HostApp;
import com.dorvivia.swiperight.Utils.ApiClient;
import com.dorvivia.swiperight.Utils.Billing.IabResult;
import com.dorvivia.swiperight.Utils.Billing.Purchase;
import com.swipethat.autoliker.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The special offer and profile review screens, each buying through the Play stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class PurchaseScreensTest {

    BillingKit kit;
    /**
     * A random email per test instance keeps filed reviews apart and lets tearDown delete exactly
     * this test's records.
     */
    final String reviewEmail = "review-" + UUID.randomUUID() + "@example.com";

    @Before
    public void setUp() throws Exception {
        AppHarness.resetApp();
        kit = BillingKit.install();
    }

    @After
    public void tearDown() throws Exception {
        BillingKit.deleteAll("ProfileReview", reviewEmail);
    }

    @Test
    public void specialOfferBuysUnpaidThenCloses() throws Exception {
        SpecialOfferActivity offer = Robolectric.buildActivity(SpecialOfferActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        offer.findViewById(R.id.offerBuyButton).performClick();
        // The buy button requests the special SKU, but with paid left unset likesLeft stays at 100
        // and the offer stays open.
        assertEquals("16000_likes_special", kit.buySku);
        assertEquals(100, ApiClient.getInstance().likesLeft);
        assertFalse(offer.isFinishing());

        offer.findViewById(R.id.offerCloseButton).performClick();
        // Closing asks for confirmation; the positive button confirms, and idling lets the finish
        // go through.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(offer.isFinishing());
    }

    @Test
    public void profileReviewIsFiledAfterTheConsumedPurchase() throws Exception {
        AppHarness.launchSignedIn();
        ProfileReviewActivity review = Robolectric.buildActivity(ProfileReviewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) review.findViewById(R.id.emailField)).setText(reviewEmail);
        review.findViewById(R.id.submitButton).performClick();
        // Submitting stores the email in the ApiClient preferences before the purchase of the
        // profile_review SKU starts.
        assertEquals(reviewEmail, ApiClient.getInstance().mPrefs.getString("profile_review_email", null));
        assertEquals("profile_review", kit.buySku);

        // behind the signature check: the purchase is consumed (stand-in set paid) and filed
        kit.paid = true;
        // Calling the helper's finished listener directly delivers a profile_review purchase as if
        // the store had returned it, without any store UI.
        review.billingHelper.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "ok"),
                new Purchase("inapp", "{\"productId\":\"profile_review\",\"orderId\":\"o1\",\"purchaseToken\":\"t1\"}", ""));
        // The review is filed asynchronously, so the test polls until exactly one record with this
        // email exists.
        AppHarness.waitFor("the review filed", 20, () -> BillingKit.find("ProfileReview", reviewEmail).length() == 1);
        JSONObject filed = BillingKit.find("ProfileReview", reviewEmail).getJSONObject(0);
        JSONObject own = new JSONObject(BillingKit.http("GET", BillingKit.setting(R.string.api_base_url) + "/profile", null,
                "X-Auth-Token", AppController.getSessionManager().getApiToken()));
        assertTrue(filed.getBoolean("paid"));
        // The filed review must be marked paid and must point at the signed-in user's own profile
        // id.
        assertEquals(own.getString("_id"), filed.getJSONObject("profile").getString("_id"));
    }
}
