/*
 * Dialog button handler that does nothing, so pressing it only dismisses the dialog and the offer
 * screen stays open.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorvivia.swiperight.Activity.SpecialOfferActivity;

public class SpecialOfferNoOpListener implements DialogInterface.OnClickListener {
    final SpecialOfferActivity activity;
    public SpecialOfferNoOpListener(SpecialOfferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
