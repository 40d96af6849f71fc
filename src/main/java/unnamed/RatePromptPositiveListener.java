/*
 * Positive-button handler that opens the rate page through RateAppDialogs.showRatePage for the
 * stored context, as the cancel listener also does.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class RatePromptPositiveListener implements DialogInterface.OnClickListener {

	final Context context;
	
	RatePromptPositiveListener(Context context) {
		this.context = context; 
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		RateAppDialogs.showRatePage(context);
	}
}
