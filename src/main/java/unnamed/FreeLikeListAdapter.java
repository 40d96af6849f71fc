/*
 * Lists free-like offers and runs the reward flow for each one. A row tap opens a dialog, and its
 * confirm button starts a share or rating action and posts a FreeLikeGrantRunnable eight seconds
 * later. That runnable adds the likes to ApiClient's likesLeft, persists them, and marks the
 * item's preference flag. The flag dims the row on the next bind and blocks further taps.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorvivia.swiperight.Model.FreeLikeItem;
import com.dorvivia.swiperight.Utils.ApiClient;
import com.dorvivia.swiperight.Utils.EventTracker;
import com.swipethat.autoliker.R;

import java.util.List;

public class FreeLikeListAdapter extends ArrayAdapter<FreeLikeItem> {

    Context context;
    private Handler handler;
    public FreeLikeListAdapter(Context context, List items) {
        super(context, 0, items);
        this.context = context;
        // The no-argument Handler binds to the looper of the constructing thread, so the adapter
        // must be created on a thread with a looper, normally the UI thread; the delayed grants
        // run there.
        handler = new Handler();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        final FreeLikeItem item = getItem(position);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final TextViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.free_like_list_item, null);
            holder = new TextViewHolder(this);
            holder.headerText   = (TextView) convertView.findViewById(R.id.freeLikeTitle);
            holder.bodyText   = (TextView) convertView.findViewById(R.id.freeLikeDescription);
            holder.footerText  = (TextView) convertView.findViewById(R.id.freeLikePrice);
            convertView.setTag(holder);
        }
        else {
            holder = (TextViewHolder) convertView.getTag();
        }

        holder.headerText.setText(item.title);
        holder.bodyText.setText(item.description);
        holder.footerText.setText("Free");

        // Alpha is set in both branches because recycled rows would otherwise keep the dimmed 0.4
        // of a granted item.
        if (ApiClient.getInstance().mPrefs.getBoolean(item.sharedPrefKey, false)) {
            // FREE ITEM GRANTED ALREADY
            convertView.setAlpha(0.4f);
        }
        else {
            convertView.setAlpha(1.0f);
        }

        // The listener is replaced on every bind so a recycled row acts for its current item.
        convertView.setOnClickListener(new FreeLikeClickListener(this, item));

        return convertView;
    }

    public void showRewardDialog(FreeLikeItem item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Chain together various setter methods to set the dialog characteristics
        builder.setMessage(item.dialogMessage)
                .setTitle(item.dialogTitle);


        // The item supplies the dialog text and button labels; the positive button leads to the
        // share or rate action and the delayed grant.
        builder.setPositiveButton(item.dialogOk, new FreeLikeDialogListener(this, item));

        // The dialog dismisses itself on either button, so the cancel listener needs no body.
        builder.setNegativeButton(item.dialogCancel, new FreeLikeCancelListener(this));

        // Get the AlertDialog from create()
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void addLikes(int amount) {
        // The in-memory count is updated first and then persisted under "likes_left": with 120
        // left, adding 50 stores 170.
        ApiClient.getInstance().likesLeft += amount;
        ApiClient.getInstance().mEditor.putInt("likes_left", ApiClient.getInstance().likesLeft);
        ApiClient.getInstance().mEditor.apply();
    }

    public void addLikesAfterDelay(int amount, String sharedPrefKey) {
        Runnable runnable = new FreeLikeGrantRunnable(this, amount, sharedPrefKey);
        // 8000 ms is the fixed wait between starting the share or rate action and the grant; the
        // runnable checks the flag itself, so repeated posts pay only once.
        handler.postDelayed(runnable, 8000);
    }

    public void openRatePage() {
        String appPackageName = context.getApplicationContext().getPackageName();
        // The store listing is found by the app's own package name, so the link follows whatever
        // package the app is installed under.
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
        context.startActivity(marketIntent);
    }

    void markItemGranted(String sharedPrefKey) {
        ApiClient.getInstance().mEditor.putBoolean(sharedPrefKey, true);
        ApiClient.getInstance().mEditor.apply();
        // Refreshing the list lets getView pick up the new flag and dim the granted row.
        notifyDataSetChanged();
        EventTracker.track(null, true, "Items", "Free Item Granted", sharedPrefKey);
    }
}
