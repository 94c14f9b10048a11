/*
 * Holds a section's rows and turns changes inside the section into adapter-wide notifications by
 * adding the section's offset within its GroupAdapter.
 */
package adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of a GroupAdapter's list: its rows in order. A section not yet added to an adapter
 * keeps its changes to itself.
 */
public class CipherResult {
    public final ArrayList<Object> items = new ArrayList<>();
    /**
     * Set by GroupAdapter.add; while it is null the notify methods below do nothing.
     */
    public GroupAdapter adapter;

    /**
     * Adds a page of rows after the rows already there, so a paged list grows page by page.
     */
    public void setItems(List page) {
        int start = items.size();
        items.addAll(page);
        // Rows are added before notifying so the adapter already sees the new count. Example: a
        // section placed after one of 5 rows and holding 2 rows gets 3 more, so the adapter hears
        // 3 rows inserted at position 7.
        notifyItemRangeInserted(start, page.size());
    }

    public int getItemCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public final void notifyItemRangeInserted(int start, int count) {
        if (adapter != null) {
            adapter.notifyItemRangeInserted(adapter.offsetOf(this) + start, count);
        }
    }

    public final void notifyItemRangeRemoved(int start, int count) {
        if (adapter != null) {
            adapter.notifyItemRangeRemoved(adapter.offsetOf(this) + start, count);
        }
    }

    public final void notifyItemChanged(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(adapter.offsetOf(this) + position);
        }
    }
}
