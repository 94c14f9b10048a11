/*
 * Base RecyclerView adapter that counts from a snapshot of its source list. Subclasses bind the
 * views and call refreshItems before notifying the view of a change.
 */
package app.itemlist;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over an ObservableItemList. It shows a copy of the list that refreshItems takes
 * again after each change, before the change is announced to the list view.
 */
public abstract class ItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ObservableItemList source;
    public List<Object> items = new ArrayList<>();

    public ItemListAdapter(ObservableItemList source) {
        this.source = source;
        // Taking the copy in the constructor makes the first count match source.
        refreshItems();
    }

    public void refreshItems() {
        // Makes a fresh copy, so later edits to source are not seen by getItemCount until the next
        // refresh.
        items = new ArrayList<>(source);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
