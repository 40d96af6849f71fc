/*
 * Negative-button handler for the free-like reward dialog; it does no work of its own, and the
 * dialog dismisses itself.
 */
package unnamed;

import android.content.DialogInterface;

class FreeLikeCancelListener implements DialogInterface.OnClickListener {

    final FreeLikeListAdapter adapter;

    FreeLikeCancelListener(FreeLikeListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

    }

}
