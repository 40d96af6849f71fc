/*
 * Dialog button listener for the rate dialog. Its switch has only a default case, so every button
 * returns without taking any action.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorvivia.swiperight.Fragment.RateDialogFragment;

public class RateDialogClickListener implements DialogInterface.OnClickListener {
    final RateDialogFragment fragment;

    public RateDialogClickListener(RateDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            default:
                return;
        }
    }
}
