/*
 * Dialog button handler that closes the whole special-offer activity, not just the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorvivia.swiperight.Activity.SpecialOfferActivity;

public class SpecialOfferCloseListener implements DialogInterface.OnClickListener {
    final SpecialOfferActivity activity;
    public SpecialOfferCloseListener(SpecialOfferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
