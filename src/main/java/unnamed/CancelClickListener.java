/*
 * Dialog button listener, tied to a boost fragment, whose click does nothing; it fills a button
 * slot that needs a listener but no action.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorvivia.swiperight.Fragment.BoostFragment;

public class CancelClickListener implements DialogInterface.OnClickListener {
    final BoostFragment fragment;

    public CancelClickListener(BoostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //nothing
    }
}
