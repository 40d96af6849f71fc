package com.dorvivia.swiperight.Utils.Billing;

/**
 * Result of an in-app billing operation: a response code (0 = OK) and a message.
 */
public class IabResult {
    final int mResponse;
    final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public String getMessage() { return mMessage; }
    public boolean isSuccess() { return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK; }
    public boolean isFailure() { return !isSuccess(); }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response " + mResponse + ")";
    }
}
