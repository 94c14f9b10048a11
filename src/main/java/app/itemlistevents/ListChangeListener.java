/*
 * Callback contract for ObservableItemList. start and count describe a run of positions, though
 * the list shown always reports a count of 1.
 */
package app.itemlistevents;

import app.itemlist.ObservableItemList;

/**
 * Told of items inserted into, changed in or removed from an ObservableItemList.
 */
public interface ListChangeListener {
    void onItemInserted(ObservableItemList list, int start, int count);

    void onItemChanged(ObservableItemList list, int position);

    void onItemRemoved(ObservableItemList list, int start, int count);
}
