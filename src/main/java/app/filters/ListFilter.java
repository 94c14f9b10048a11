/*
 * Filters the entries of a FilterArrayAdapter: performFiltering works out the result on the
 * filter's worker thread, and publishResults then replaces the adapter's contents on the main
 * thread. Variant 3 takes a snapshot of the adapter once into original and matches against it, so
 * both narrowing and widening the typed text start from the full list. Other variants return only
 * the current count and no values, which leaves the adapter's contents as they are.
 */
package app.filters;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Locale;

import app.listeners.FilterArrayAdapter;

/**
 * Filter of a FilterArrayAdapter drop-down. Variant 3 (the bank names of AddBank) keeps the
 * entries whose text contains what was typed, ignoring case, in the adapter's list (the full list
 * is kept on first use); variant 4 (short fixed lists such as account and customer types) always
 * offers every entry, so the whole list opens even when the field already holds a choice.
 */
public final class ListFilter extends Filter {
    public final FilterArrayAdapter adapter;
    public final int variant;
    public ArrayList original;

    public ListFilter(FilterArrayAdapter adapter, int variant) {
        this.adapter = adapter;
        this.variant = variant;
    }

    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        if (variant != 3) {
            results.count = adapter.getCount();
            return results;
        }
        // Taken on first use only; every later filtering reads this snapshot, not the adapter.
        if (original == null) {
            original = new ArrayList();
            for (int i = 0; i < adapter.getCount(); i++) {
                original.add(adapter.getItem(i));
            }
        }
        // Trimmed and lower-cased with the root locale, so typing " Sbi" matches an entry shown as
        // "SBI Bank".
        String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
        ArrayList matches = new ArrayList();
        for (Object item : original) {
            // An empty query keeps every entry; otherwise each item's text must contain the query.
            if (query.isEmpty() || String.valueOf(item).toLowerCase(Locale.ROOT).contains(query)) {
                matches.add(item);
            }
        }
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    @Override
    protected final void publishResults(CharSequence constraint, FilterResults results) {
        // values is null for variants other than 3, so those only notify.
        if (results.values != null) {
            // Notification is paused while clearing and refilling so the list redraws once, on the
            // notify call below, which also turns notify-on-change back on.
            adapter.setNotifyOnChange(false);
            adapter.clear();
            adapter.addAll((ArrayList) results.values);
        }
        adapter.notifyDataSetChanged();
    }
}
