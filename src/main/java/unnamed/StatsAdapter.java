package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorvivia.swiperight.Fragment.StatsFragment;

import java.util.List;

public class StatsAdapter extends ArrayAdapter<String> {

    final StatsFragment fragment;

    public StatsAdapter(StatsFragment fragment, Context context, int resource, List objects) {
        super(context, resource, objects);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Call the original getView method for this adapter to create the views for each list item
        View view = super.getView(position, convertView, parent);
        // The row layout must contain android.R.id.text1.
        TextView textView = (TextView) view.findViewById(android.R.id.text1);

        // Set the padding, typeface and color for the text in this list item
        textView.setPadding(40,60,40,60);
        // Style is reset on every bind because a recycled row may still carry the bold accent
        // styling below.
        textView.setTypeface(Typeface.DEFAULT);
        textView.setTextColor(Color.parseColor("#555555"));

        // Matched by exact text, so changing this string also changes which row gets the accent.
        if (getItem(position).equals("Have questions or feedback? Email us!")) {
            textView.setTextColor(Color.parseColor("#f6514b"));
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }

        return view;
    }

}
