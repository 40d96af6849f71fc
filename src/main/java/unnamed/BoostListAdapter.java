/*
 * Binds Boost items to recycled list rows and attaches a BoostClickListener to each row. A row's
 * look is derived from shared ApiClient state at bind time: purchased SKUs are greyed, and special
 * tags are rewritten from the remaining ultimate-mode quantity. The adapter's context is read back
 * by the click listener to start purchases, and the toast helper is the feedback the listener uses
 * when an item can't be bought again.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvivia.swiperight.AppController;
import com.dorvivia.swiperight.Model.Boost;
import com.dorvivia.swiperight.Utils.ApiClient;
import com.swipethat.autoliker.R;

import java.util.List;

public class BoostListAdapter extends ArrayAdapter<Boost> {

    Context context;
    public BoostListAdapter(Context context, List<Boost> items) {
        super(context, 0, items);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        final Boost item = getItem(position);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final BoostViewHolder holder;

        // New rows are inflated once and their views cached in a BoostViewHolder stored as the
        // row's tag; recycled rows reuse that holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.boost_item, null);
            holder = new BoostViewHolder(this);
            holder.titleView   = (TextView) convertView.findViewById(R.id.boost_title);
            holder.descriptionView   = (TextView) convertView.findViewById(R.id.boost_description);
            holder.priceView   = (TextView) convertView.findViewById(R.id.boost_price);
            holder.specialTagView = (TextView) convertView.findViewById(R.id.special_tag);
            holder.containerLayout = (LinearLayout) convertView.findViewById(R.id.boostItemContainer);
            convertView.setTag(holder);
        }
        else {
            holder = (BoostViewHolder) convertView.getTag();
        }

        // reset
        convertView.setBackgroundColor(Color.parseColor("#fafafa"));
        // A recycled row may still carry the grey purchased look, a visible tag or the sold-out
        // tag colour from the item it showed before, so every styled property is set back to its
        // default before this item's state is applied.
        convertView.findViewById(R.id.purchase_status).setVisibility(View.GONE);
        convertView.findViewById(R.id.special_tag).setVisibility(View.GONE);
        holder.titleView.setTextColor(Color.parseColor("#f6514b"));
        holder.containerLayout.setAlpha(1.0f);
        holder.specialTagView.setBackgroundColor(Color.parseColor("#12c700"));

        // Owned SKUs keep the row clickable; only the colours change, and the click listener
        // decides what a second tap does.
        if (ApiClient.getInstance().purchasedSkus.contains(item.sku)) {
            convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
            holder.titleView.setTextColor(Color.parseColor("#888888"));
        }
        if (item.special != null) {
            holder.specialTagView.setVisibility(View.VISIBLE);
            holder.specialTagView.setText(item.special);
            // The tag text is replaced from live stock: quantity 3 gives "ONLY 3 LEFT", while 0
            // gives a grey "SOLD OUT" tag.
            if (item.special.equals("ULTIMATE MODE")) {

                if (ApiClient.getInstance().ultimateModeQuantity > 0) {
                    holder.specialTagView.setText("ONLY " + ApiClient.getInstance().ultimateModeQuantity + " LEFT");
                }
                else {
                    holder.specialTagView.setBackgroundColor(Color.parseColor("#78909c"));
                    holder.specialTagView.setText("SOLD OUT");
                }
            }
            // "BEST DEAL" is hidden while ultimate-mode stock remains and shown only once it
            // reaches zero.
            if (item.special.equals("BEST DEAL")) {
                if (ApiClient.getInstance().ultimateModeQuantity > 0) {
                    holder.specialTagView.setVisibility(View.GONE);
                }
            }
        }
        Log.v("QUANTITY", Integer.toString(ApiClient.getInstance().ultimateModeQuantity));
        holder.titleView.setText(item.title);
        holder.descriptionView.setText(item.description);
        holder.priceView.setText(item.price);

        // A new listener is set on every bind so a recycled row never keeps the listener of its
        // previous item.
        convertView.setOnClickListener(new BoostClickListener(this, item));

        return convertView;
    }

    /**
     * Shared by the click listener for owned items and for sold-out ultimate mode.
     */
    final void showAlreadyPurchasedToast() {
        AppController.getInstance().showToastWithGravity("You've already bought this item.", Toast.LENGTH_SHORT, Gravity.CENTER_HORIZONTAL);
    }
}
