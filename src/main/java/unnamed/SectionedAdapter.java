/*
 * Combines several adapters into one list, with each section preceded by a header row drawn by an
 * internal string adapter. Sections keep insertion order through a LinkedHashMap. Every position
 * lookup walks the sections in that order, subtracting each section's size (its item count plus
 * one header) until the position falls inside one. Headers get view type 0 and are disabled, and
 * each section's own view types are shifted past those of earlier sections so that types never
 * collide.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.swipethat.autoliker.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class SectionedAdapter extends BaseAdapter {

    public final Map<String, Adapter> sections;
    public final ArrayAdapter<String> headerAdapter;

    public SectionedAdapter(Context context) {
        headerAdapter = new ArrayAdapter<String>(context, R.layout.list_header);

        sections = new LinkedHashMap<String, Adapter>();
    }

    /**
     * Section names must be unique: a repeated name replaces the map entry but still adds another
     * header string, which shifts header indexes.
     */
    public void addSection(String section, Adapter adapter) {
        headerAdapter.add(section);
        sections.put(section, adapter);
    }

    @Override
    public Object getItem(int position) {
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            // For sections of 2 and 3 items, positions 0 and 3 are headers, positions 1 to 2 map
            // to the first adapter's 0 to 1, and positions 4 to 6 map to the second's 0 to 2.
            int size = adapter.getCount() + 1;

            if (position == 0) return section;
            if (position < size) return adapter.getItem(position - 1);

            position -= size;
        }
        // Positions past the last section give null.
        return null;
    }

    @Override
    public int getCount() {
        int total = 0;
        for (Adapter adapter : sections.values())
            total += adapter.getCount() + 1;
        return total;
    }

    @Override
    public int getViewTypeCount() {
        // One type covers all headers, plus every section's own types, matching the offsets used
        // in getItemViewType.
        int total = 1;
        for (Adapter adapter : sections.values())
            total += adapter.getViewTypeCount();
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        // Types start at 1 because 0 is reserved for headers. If the first section has two types,
        // it uses 1 and 2, and the next section starts at 3.
        int type = 1;
        for (Object section : sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            if (position == 0) return 0;
            if (position < size) return type + adapter.getItemViewType(position - 1);

            position -= size;
            type += adapter.getViewTypeCount();
        }
        // Positions beyond the end give -1, which isEnabled treats as enabled.
        return -1;
    }

    @Override
    public boolean isEnabled(int position) {
        return (getItemViewType(position) != 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int sectionnum = 0;
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            if (position == 0)
                return headerAdapter.getView(sectionnum, convertView, parent);

            if (position < size)
                return adapter.getView(position - 1, convertView, parent);

            position -= size;
            sectionnum++;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
