/*
 * Caches a wingman row's title, description, price and image views so WingmanAdapter can rebind a
 * recycled row without new lookups.
 */
package unnamed;

import android.widget.TextView;

import com.dorvivia.swiperight.View.CircleImageView;

class WingmanHolder {
    final WingmanAdapter adapter;

    TextView titleText;
    TextView descriptionText;
    TextView priceText;
    CircleImageView wingImage;

    WingmanHolder(WingmanAdapter adapter) {
        this.adapter = adapter;
    }
}
