/*
 * Array adapter that shows each item in the preferenceName view of listview_item_row. getFilter
 * builds a new ListFilter on every call, with variant 3 for type 0 and variant 4 for any other
 * type.
 */
package app.listeners;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.fennotro.R;

import java.util.ArrayList;

import app.filters.ListFilter;

public final class FilterArrayAdapter extends ArrayAdapter {
    public final int type;

    public FilterArrayAdapter(Context context, ArrayList list, int type) {
        super(context, R.layout.listview_item_row, R.id.preferenceName, list);
        this.type = type;
    }

    @Override
    public final Filter getFilter() {
        switch (type) {
            case 0:
                return new ListFilter(this, 3);
            default:
                return new ListFilter(this, 4);
        }
    }
}
