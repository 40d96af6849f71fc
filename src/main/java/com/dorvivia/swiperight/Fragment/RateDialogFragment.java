/*
 * Builds the rate prompt as an AlertDialog with three buttons, all routed to one click listener
 * that is bound to this fragment.
 */
package com.dorvivia.swiperight.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.swipethat.autoliker.R;

import unnamed.RateDialogClickListener;

/**
 * Rate prompt as a dialog fragment. The app shows unnamed.RateAppDialogs instead.
 */
public class RateDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // One listener serves the positive, neutral and negative buttons; the dialog's click
        // callback passes which button was pressed, which is how the three are told apart.
        RateDialogClickListener listener = new RateDialogClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.rta_dialog_title)
                .setMessage(R.string.rta_dialog_message)
                .setPositiveButton(R.string.rta_dialog_ok, listener)
                .setNeutralButton(R.string.rta_dialog_cancel, listener)
                .setNegativeButton(R.string.rta_dialog_no, listener);
        return builder.create();
    }
}
