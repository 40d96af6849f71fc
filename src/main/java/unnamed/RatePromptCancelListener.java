/*
 * Dialog cancel handler that opens the rate page, the same call the positive button makes, so
 * dismissing the prompt acts like accepting it.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class RatePromptCancelListener implements DialogInterface.OnCancelListener {

    final Context context;
	
	RatePromptCancelListener(Context context) {
		this.context = context;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		RateAppDialogs.showRatePage(context);
	}
}
