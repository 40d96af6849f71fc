/*
 * Holds one boost row's looked-up views so a recycled row can be rebound without searching its
 * layout again.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

class BoostViewHolder {
    final BoostListAdapter adapter;

    TextView titleView;
    TextView descriptionView;
    TextView priceView;
    TextView specialTagView;
    LinearLayout containerLayout;
    BoostViewHolder(BoostListAdapter adapter) {
        this.adapter = adapter;
    }
}
