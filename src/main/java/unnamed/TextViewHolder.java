/*
 * Caches one row's header, body and footer text views for FreeLikeListAdapter.
 */
package unnamed;

import android.widget.TextView;

class TextViewHolder {
    final FreeLikeListAdapter adapter;

    TextView headerText;
    TextView bodyText;
    TextView footerText;

    TextViewHolder(FreeLikeListAdapter adapter) {
        this.adapter = adapter;
    }
}
