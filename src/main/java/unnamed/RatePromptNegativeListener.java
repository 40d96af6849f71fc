/*
 * Negative-button handler that calls suppressRatePrompt with true for the stored context. It does
 * not open the rate page.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class RatePromptNegativeListener implements DialogInterface.OnClickListener {

	final Context context;
	
	RatePromptNegativeListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		RateAppDialogs.suppressRatePrompt(context, true);
	}
}
