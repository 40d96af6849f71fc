/*
 * Renders each purchasable wingman row with its title, description, price, image and an optional
 * special tag. Rows are recycled through a WingmanHolder kept in the view's tag. Each call
 * therefore first restores the default colors, opacities and hidden status views, and only then
 * applies the item's own state. The wing_1 item is greyed out with a purchase status shown once
 * ApiClient reports it bought.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorvivia.swiperight.Model.Wingman;
import com.dorvivia.swiperight.Utils.ApiClient;
import com.dorvivia.swiperight.View.CircleImageView;
import com.swipethat.autoliker.R;

import java.util.List;

public class WingmanAdapter extends ArrayAdapter<Wingman> {

    private Context context;

    public WingmanAdapter(Context context, List<Wingman> objects) {
        super(context, 0, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Wingman wingman = getItem(position);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        WingmanHolder holder;

        // A fresh row inflates wingman_item and caches four views. The status and tag views are
        // looked up again on each call instead.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.wingman_item, null);

            holder = new WingmanHolder(this);

            holder.titleText = (TextView) convertView.findViewById(R.id.wingman_title);
            holder.descriptionText = (TextView) convertView.findViewById(R.id.wingman_description);
            holder.priceText = (TextView) convertView.findViewById(R.id.wingman_price);
            holder.wingImage = (CircleImageView) convertView.findViewById(R.id.wing_image);

            convertView.setTag(holder);

        } else {
            holder = (WingmanHolder) convertView.getTag();
        }

        //reset the state of the views
        convertView.setBackgroundColor(Color.parseColor("#fafafa"));
        // Without these resets, a recycled row that showed a purchased or tagged item would keep
        // its grey look or its tag.
        convertView.findViewById(R.id.wingman_purchase_status).setVisibility(View.GONE);
        convertView.findViewById(R.id.wingman_special_tag).setVisibility(View.GONE);
        holder.titleText.setTextColor(Color.parseColor("#f6514b"));
        holder.priceText.setAlpha(1);
        holder.wingImage.setAlpha(1.0f);

        //if the user has purchased a wing:1!  Notify the user by displaying this
        if (wingman.sku.equals("wing_1") && ApiClient.getInstance().hasPurchasedWing1) {
            // Only the wing_1 sku is checked here; any other item keeps the defaults set above.
            convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
            convertView.findViewById(R.id.wingman_purchase_status).setVisibility(View.VISIBLE);
            holder.titleText.setTextColor(Color.parseColor("#888888"));
            // Half opacity on the price and image dims the row to match the greyed title.
            holder.priceText.setAlpha(.5f);
            holder.wingImage.setAlpha(.5f);
        }

        //if this wingman has a special tag, then display it
        if (wingman.special != null) {
            // A null special leaves the tag hidden by the reset above, while non-null text makes
            // it visible.
            convertView.findViewById(R.id.wingman_special_tag).setVisibility(View.VISIBLE);
            TextView specialText = (TextView) convertView.findViewById(R.id.wingman_special_tag);
            specialText.setText(wingman.special);
        }

        holder.titleText.setText(wingman.title);
        holder.descriptionText.setText(wingman.description);
        holder.priceText.setText(wingman.price);
        // image is passed as a drawable resource id.
        holder.wingImage.setImageResource(wingman.image);

        return convertView;
    }

}
