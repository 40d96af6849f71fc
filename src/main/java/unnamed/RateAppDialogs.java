/*
 * Counts app launches in a private preferences file and, from the fifth launch on, shows a rating
 * dialog unless a suppressed flag is set. Each of the dialog's positive, negative and cancel
 * outcomes goes to its own listener class. showRatePage opens the store listing for this package.
 * suppressRatePrompt sets or clears the flag that the launch check reads, using the same file and
 * key.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks for a store rating from the fifth launch on, until the user says no.
 */
public class RateAppDialogs {

    private static final String PREFS_NAME = "rate_app";
    private static final String KEY_LAUNCHES = "launch_count";
    private static final String KEY_SUPPRESSED = "suppressed";
    private static final int LAUNCHES_UNTIL_PROMPT = 5;

    public static void showRateDialogIfNeeded(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The count is written back before the check, so every call counts as a launch even while
        // the prompt is suppressed; with 4 stored, this call stores 5 and the prompt shows.
        int launches = prefs.getInt(KEY_LAUNCHES, 0) + 1;
        prefs.edit().putInt(KEY_LAUNCHES, launches).apply();
        if (launches < LAUNCHES_UNTIL_PROMPT || prefs.getBoolean(KEY_SUPPRESSED, false)) {
            return;
        }

        new AlertDialog.Builder(activity)
                .setTitle(StringResourceIds.rta_dialog_title)
                .setMessage(StringResourceIds.rta_dialog_message)
                .setPositiveButton(StringResourceIds.rta_dialog_ok, new RatePromptPositiveListener(activity))
                .setNegativeButton(StringResourceIds.rta_dialog_no, new RatePromptNegativeListener(activity))
                // the cancel button cancels the dialog, which the cancel listener handles
                .setNeutralButton(StringResourceIds.rta_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new RatePromptCancelListener(activity))
                .show();
    }

    public static void showRatePage(Context context) {
        // The market scheme with the app's own package name lets a store app resolve the listing;
        // if no app handles the URI, startActivity throws ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }

    public static void suppressRatePrompt(Context context, boolean suppress) {
        // apply() writes asynchronously; passing false lets the prompt show again on the next
        // launch at or past the threshold.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_SUPPRESSED, suppress).apply();
    }
}
