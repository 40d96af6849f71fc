/*
 * Wraps an IabHelper for one Activity: it starts inventory queries and purchase flows and routes
 * their results to the listener objects held in its fields, each of which is given this helper.
 * Purchases are also recorded in and restored from Parse Purchase objects matched by the device's
 * email. When no email is available, restoring falls back to querying the store inventory for
 * every SKU in ApiClient's BOOST_MAP. Calls into the helper are skipped when mHelper is null,
 * except in consumeItemAsync.
 */
package com.dorvivia.swiperight.Utils.Billing;

import android.app.Activity;

import com.dorvivia.swiperight.Utils.ApiClient;
import com.dorvivia.swiperight.Utils.EventTracker;
import com.dorvivia.swiperight.Utils.UserEmailFetcher;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import unnamed.InventoryFinishedHandler;
import unnamed.PurchaseFinishedHandler;
import unnamed.LikesPurchaseListener;
import unnamed.PurchaseSaveCallback;
import unnamed.PurchasesLoadCallback;

/**
 * In App Billing
 */
public class BillingHelper {

    public IabHelper mHelper;

    public Activity activity;

    /**
     * The three result listeners are built once per BillingHelper and each receives a reference to
     * this helper.
     */
    public IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new InventoryFinishedHandler(this);

    public IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new PurchaseFinishedHandler(this);

    public IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new LikesPurchaseListener(this);

    public BillingHelper(Activity activity, IabHelper mHelper) {
        this.activity = activity;
        this.mHelper = mHelper;
    }

    public void queryInventoryAsync(List<String> skus) {
        // true asks the helper to fetch details for the listed SKUs along with owned purchases; a
        // null helper makes this a no-op.
        if (mHelper != null) mHelper.queryInventoryAsync(true, skus, mQueryFinishedListener);
    }

    public void purchaseItem(String sku) {
        // A fresh random UUID is passed as the developer payload for every purchase.
        String payload = UUID.randomUUID().toString();
        if (mHelper != null) {
            // Clears the helper's async-in-progress flag first so an earlier unfinished operation
            // does not block the launch; 10002 is the request code the purchase result returns
            // with.
            mHelper.flagEndAsync();
            mHelper.launchPurchaseFlow(activity, sku, 10002, mPurchaseFinishedListener, payload);
        }
    }

    public void consumeItemAsync(Purchase purchase) {
        // Requires a non-null mHelper; the consume result goes to mConsumeFinishedListener.
        mHelper.consumeAsync(purchase, mConsumeFinishedListener);
    }

    // save purchases to parse
    public final void savePurchaseToParse(String sku) {
        // add receipt to parse to associate user.
        String email = UserEmailFetcher.getEmail(activity);
        // Without an email nothing is looked up; otherwise the first Purchase row matching both
        // email and sku is fetched in the background and handed, with email and sku, to
        // PurchaseSaveCallback.
        if (email != null) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Purchase");
            query.whereEqualTo("email", email);
            query.whereEqualTo("sku", sku);
            query.getFirstInBackground(new PurchaseSaveCallback(this, email, sku));
        }
    }

    public void restorePurchasesFromParse() {
        // load the purchases associated with the user's email
        String email = UserEmailFetcher.getEmail(activity);
        // All Purchase rows for this email are loaded in the background and passed to
        // PurchasesLoadCallback.
        if (email != null) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Purchase");
            query.whereEqualTo("email", email);
            query.findInBackground(new PurchasesLoadCallback(this));
        } else {
            queryInventoryAsync();
        }
    }

    public final boolean hasItemFromParse(String sku) {
        // Linear scan of the cached Parse purchases that returns true at the first row whose sku
        // field equals the argument, e.g. one cached row with sku wing_2 makes
        // hasItemFromParse("wing_2") true.
        for (ParseObject object : ApiClient.getInstance().parsePurchases) {
            if (object.getString("sku").equals(sku)) {
                return true;
            }
        }
        return false;
    }

    public void queryInventoryAsync() {
        // A null helper is reported as a Billing error event instead of querying.
        if (mHelper == null) {
            EventTracker.track(null, true, "Error", "Billing", "mHelper is null in queryInventoryAsync");
        } else {
            try {
                List<String> skuList = new ArrayList<>();
                // Every key of BOOST_MAP becomes a queried SKU; an empty map gives an empty query
                // list.
                for (String sku : ApiClient.getInstance().BOOST_MAP.keySet()){
                    skuList.add(sku);
                }
                mHelper.queryInventoryAsync(true, skuList, mQueryFinishedListener);
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        }
    }
}
