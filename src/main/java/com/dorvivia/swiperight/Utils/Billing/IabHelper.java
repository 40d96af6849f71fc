/*
 * Wraps the Play in-app billing service for the app's in-app items. startSetup binds the service
 * and, when billing is supported, keeps its interface in mService. Every other call needs
 * mService, and it goes back to null on a failed setup, a disconnect or dispose. A purchase runs
 * as launchPurchaseFlow followed by handleActivityResult, and the two share mRequestCode,
 * mPurchaseListener and the async flag. queryInventory and consume block on the service, and their
 * async variants hand tasks to a single-thread worker. Only purchases whose signatures verify with
 * the public key are returned.
 */
package com.dorvivia.swiperight.Utils.Billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ConsumeTask;
import unnamed.InventoryQueryTask;

/**
 * Talks to the Play billing service: setup, inventory, purchase flow and consume.
 * One async operation runs at a time.
 */
public class IabHelper {

    // response codes of the billing service
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * Codes returned by the service itself; 0 is the only success code, as IabResult.isSuccess
     * checks.
     */
    static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    // errors of this helper
    static final int ERROR_REMOTE = -1001;
    /**
     * These are negative so they stay apart from the service's codes, and IabResult reads any
     * non-zero code as a failure.
     */
    static final int ERROR_BAD_RESPONSE = -1002;
    static final int ERROR_VERIFICATION_FAILED = -1003;
    static final int ERROR_SEND_INTENT_FAILED = -1004;
    static final int ERROR_NOT_SET_UP = -1005;
    static final int ERROR_MISSING_TOKEN = -1006;

    /**
     * Billing API version sent with every service call.
     */
    static final int API_VERSION = 3;
    static final String ITEM_TYPE_INAPP = "inapp";
    static final String TAG = "IabHelper";

    /**
     * Application context taken in the constructor, so the binding does not hold on to an
     * Activity.
     */
    Context mContext;
    String mSignatureBase64;
    /**
     * Null until setup connects and billing is supported, and set back to null by a failed setup,
     * a disconnect or dispose. Each public operation checks it first.
     */
    IInAppBillingService mService;
    ServiceConnection mServiceConn;
    /**
     * Set by dispose; a connection that arrives after it is ignored, and the setup listener is
     * never called.
     */
    public boolean mDisposed = false;

    /**
     * A single thread, so queued tasks run one at a time in the order they were submitted.
     */
    final ExecutorService mWorker = Executors.newSingleThreadExecutor();
    /**
     * Guarded by the synchronized flag methods. It stays set from launchPurchaseFlow until the
     * result arrives or the launch fails.
     */
    boolean mAsyncInProgress = false;
    String mAsyncOperation = "";

    /**
     * Request code of the pending purchase screen, or -1 when none is pending.
     */
    int mRequestCode = -1;
    OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
        mContext = context.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    /**
     * Binds the billing service and reports to the listener whether in-app billing can be used.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // Called on the main thread once the bind succeeds; the setup result is decided here, not
        // in startSetup.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (mDisposed) return;
                IabResult result;
                if (service == null) {
                    result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable.");
                } else {
                    try {
                        mService = IInAppBillingService.Stub.asInterface(service);
                        int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                        result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                                ? "Setup successful." : "In-app billing not supported.");
                    } catch (RemoteException e) {
                        result = new IabResult(ERROR_REMOTE, "Remote exception during setup.");
                    }
                    // Clearing the interface makes later calls fail with ERROR_NOT_SET_UP instead
                    // of using a service that lacks billing.
                    if (result.isFailure()) mService = null;
                }
                if (listener != null) listener.onIabSetupFinished(result);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }
        };

        // The explicit package is needed because bindService rejects implicit service intents on
        // newer Android versions.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // When the bind itself fails, the listener hears it at once, before startSetup returns.
        // Otherwise the result comes later from onServiceConnected.
        if (!mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE) && listener != null) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable."));
        }
    }

    /**
     * Unbinds the billing service; the helper can't be used afterwards.
     */
    public void dispose() {
        // Unbinds only when startSetup created a connection; a second dispose skips the unbind
        // because the connection is already null.
        if (mServiceConn != null && mContext != null) mContext.unbindService(mServiceConn);
        mDisposed = true;
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }

    /**
     * Starts the Play purchase screen for the sku; the result comes through handleActivityResult.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String payload) {
        // Not being set up is reported through the listener rather than thrown, and the async flag
        // is left untouched.
        if (mService == null) {
            if (listener != null) listener.onIabPurchaseFinished(new IabResult(ERROR_NOT_SET_UP, "Billing is not set up."), null);
            return;
        }
        // Throws IllegalStateException if another flow is pending, before any service call is
        // made.
        flagStartAsync("launchPurchaseFlow");
        IabResult result;
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, payload);
            int response = getResponseCode(buyIntentBundle);
            if (response == BILLING_RESPONSE_RESULT_OK) {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                // Stored before the screen starts, so handleActivityResult can match the request
                // code and find the listener.
                mRequestCode = requestCode;
                mPurchaseListener = listener;
                act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                // Returns with the async flag still set; handleActivityResult clears it.
                return;
            }
            result = new IabResult(response, "Unable to buy item " + sku + ".");
        } catch (IntentSender.SendIntentException e) {
            result = new IabResult(ERROR_SEND_INTENT_FAILED, "Failed to send purchase intent.");
        } catch (RemoteException e) {
            result = new IabResult(ERROR_REMOTE, "Remote exception while starting purchase flow.");
        }
        // On any failure, the pending state and the flag are cleared before the listener runs, so
        // the listener may start a new flow.
        mRequestCode = -1;
        mPurchaseListener = null;
        flagEndAsync();
        if (listener != null) listener.onIabPurchaseFinished(result, null);
    }

    /**
     * Takes the purchase screen's result; returns false when it is not the purchase flow's request.
     * The purchase is reported only when its signature verifies with the public key.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A different request code belongs to another screen's result, so nothing is changed and
        // the caller handles it.
        if (requestCode != mRequestCode) return false;
        // State is cleared before the listener runs, so the listener can launch another purchase.
        mRequestCode = -1;
        flagEndAsync();
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;

        IabResult result;
        Purchase purchase = null;
        if (data == null) {
            result = new IabResult(ERROR_BAD_RESPONSE, "No data in purchase result.");
        } else {
            // A result Intent with no RESPONSE_CODE extra counts as OK; see getResponseCode.
            int response = getResponseCode(data.getExtras());
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            // Success needs both the activity result and the service code to be OK.
            if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
                // Verification also fails when the key, the data or the signature is empty.
                if (!verifyPurchase(mSignatureBase64, purchaseData, dataSignature)) {
                    result = new IabResult(ERROR_VERIFICATION_FAILED, "Signature verification failed.");
                } else {
                    try {
                        purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, dataSignature);
                        result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase successful.");
                    } catch (JSONException e) {
                        result = new IabResult(ERROR_BAD_RESPONSE, "Failed to parse purchase data.");
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED || response == BILLING_RESPONSE_RESULT_USER_CANCELED) {
                result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled.");
            } else {
                // For example, RESULT_OK with response 7 reports 7, while an unknown result code
                // with response 0 reports ERROR_BAD_RESPONSE, so this branch always reads as a
                // failure.
                result = new IabResult(response != BILLING_RESPONSE_RESULT_OK ? response : ERROR_BAD_RESPONSE, "Purchase failed.");
            }
        }
        if (listener != null) listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /**
     * Queries the owned purchases whose signature verifies and, when asked, the details of
     * those and of moreSkus. Blocks: call it off the main thread.
     */
    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
        // Unlike the purchase flow, errors here are thrown as IabException.
        if (mService == null) throw new IabException(ERROR_NOT_SET_UP, "Billing is not set up.");
        Inventory inv = new Inventory();
        try {
            String continueToken = null;
            // Pages through owned items: the first call sends a null token, and each reply may
            // carry a token for the next page.
            do {
                Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
                int response = getResponseCode(owned);
                // A failing page throws and discards the purchases already gathered.
                if (response != BILLING_RESPONSE_RESULT_OK) throw new IabException(response, "Error querying owned items.");
                ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // The data and signature lists are read as parallel, index for index.
                for (int i = 0; i < dataList.size(); i++) {
                    if (verifyPurchase(mSignatureBase64, dataList.get(i), signatureList.get(i))) {
                        inv.addPurchase(new Purchase(ITEM_TYPE_INAPP, dataList.get(i), signatureList.get(i)));
                    } else {
                        Log.w(TAG, "Purchase signature verification failed, left out: " + dataList.get(i));
                    }
                }
                // A missing or empty token ends the loop.
                continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
            } while (!TextUtils.isEmpty(continueToken));

            if (querySkuDetails) {
                // Details are requested for every owned sku plus any extra sku not already in the
                // list.
                ArrayList<String> skus = new ArrayList<>(inv.mPurchaseMap.keySet());
                if (moreSkus != null) {
                    for (String sku : moreSkus) if (!skus.contains(sku)) skus.add(sku);
                }
                // the service takes at most 20 skus per call
                for (int i = 0; i < skus.size(); i += 20) {
                    Bundle query = new Bundle();
                    query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus.subList(i, Math.min(i + 20, skus.size()))));
                    Bundle details = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, query);
                    int response = getResponseCode(details);
                    if (response != BILLING_RESPONSE_RESULT_OK) throw new IabException(response, "Error querying item details.");
                    for (String json : details.getStringArrayList("DETAILS_LIST")) inv.addSkuDetails(new SkuDetails(json));
                }
            }
        } catch (RemoteException e) {
            throw new IabException(ERROR_REMOTE, "Remote exception while refreshing inventory.", e);
        } catch (JSONException e) {
            throw new IabException(ERROR_BAD_RESPONSE, "Error parsing JSON while refreshing inventory.", e);
        }
        return inv;
    }

    /**
     * Returns at once; the query runs on mWorker, and the task receives a Handler on the main
     * looper along with the listener.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
        // Queries and consumes run one after another on the worker, so back-to-back calls queue up.
        mWorker.execute(new InventoryQueryTask(this, querySkuDetails, moreSkus, listener, new Handler(Looper.getMainLooper())));
    }

    /**
     * Consumes the purchase so that its sku can be bought again. Blocks: call it off the main thread.
     */
    public void consume(Purchase purchase) throws IabException {
        if (mService == null) throw new IabException(ERROR_NOT_SET_UP, "Billing is not set up.");
        // A purchase without a token is rejected before the service is called.
        if (TextUtils.isEmpty(purchase.getToken())) {
            throw new IabException(ERROR_MISSING_TOKEN, "Purchase of " + purchase.getSku() + " has no token.");
        }
        try {
            // Any code other than OK is thrown with that code.
            int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
            if (response != BILLING_RESPONSE_RESULT_OK) {
                throw new IabException(response, "Error consuming sku " + purchase.getSku() + ".");
            }
        } catch (RemoteException e) {
            throw new IabException(ERROR_REMOTE, "Remote exception while consuming sku " + purchase.getSku() + ".", e);
        }
    }

    /**
     * Wraps the single purchase in a list for the task; the last task argument is null here.
     */
    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        mWorker.execute(new ConsumeTask(this, purchases, listener, new Handler(Looper.getMainLooper()), null));
    }

    /**
     * Synchronized with flagEndAsync, so two threads can't both pass the check and start at once.
     */
    synchronized void flagStartAsync(String operation) {
        if (mAsyncInProgress) {
            // For example, a second launchPurchaseFlow before the first result arrives gives
            // "Can't start launchPurchaseFlow: launchPurchaseFlow is in progress."
            throw new IllegalStateException("Can't start " + operation + ": " + mAsyncOperation + " is in progress.");
        }
        mAsyncOperation = operation;
        mAsyncInProgress = true;
    }

    /**
     * Clears the flag whatever its state; calling it when nothing is running has no effect.
     */
    public synchronized void flagEndAsync() {
        mAsyncOperation = "";
        mAsyncInProgress = false;
    }

    // a missing RESPONSE_CODE means OK
    static int getResponseCode(Bundle b) {
        // Any Number works: an Integer or Long 6 yields 6, while a null bundle, a missing key or a
        // non-number yields 0.
        Object o = b == null ? null : b.get("RESPONSE_CODE");
        return o instanceof Number ? ((Number) o).intValue() : BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * True when the signature of the signed data verifies with the Base64 RSA public key (SHA1withRSA).
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        // Any empty input fails without touching the crypto classes.
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // The key must be the Base64 of an X.509-encoded RSA public key.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // The exact JSON string is verified as UTF-8 bytes, so any change to it breaks the
            // signature.
            sig.update(signedData.getBytes(StandardCharsets.UTF_8));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.w(TAG, "Signature verification failed: " + e);
            return false;
        }
    }
}
