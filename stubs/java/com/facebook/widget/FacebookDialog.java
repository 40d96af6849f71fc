// Stand-in for the Facebook SDK share dialog: shares the link through the device's send chooser.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class FacebookDialog {
    final Activity activity;
    final String link;

    FacebookDialog(Activity activity, String link) {
        this.activity = activity;
        this.link = link;
    }

    /** Starts the share and returns the call to hand to handleActivityResult. */
    public PendingCall present() {
        PendingCall call = new PendingCall();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link);
        activity.startActivityForResult(Intent.createChooser(send, null), call.getRequestCode());
        return call;
    }

    /** Reports the result of the given call to the callback; false when the result is not its own. */
    public static boolean handleActivityResult(Context context, PendingCall call, int requestCode, Intent data,
            Callback callback) {
        if (call == null || requestCode != call.getRequestCode()) {
            return false;
        }
        Bundle extras = data == null || data.getExtras() == null ? new Bundle() : data.getExtras();
        if (callback != null) {
            callback.onComplete(call, extras);
        }
        return true;
    }

    public interface Callback {
        void onComplete(PendingCall pendingCall, Bundle data);

        void onError(PendingCall pendingCall, Exception error, Bundle data);
    }

    public static class PendingCall {
        public int getRequestCode() {
            return 0xface;
        }
    }

    public static class ShareDialogBuilder {
        final Activity activity;
        String link;

        public ShareDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public ShareDialogBuilder setLink(String link) {
            this.link = link;
            return this;
        }

        public FacebookDialog build() {
            return new FacebookDialog(activity, link);
        }
    }
}
