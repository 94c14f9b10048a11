/*
 * Stands in for a single loading row: its count is 0 or 1, and every position returns the current
 * state object.
 */
package adapter;

import state.ItemState;

/**
 * The one-row section at the foot of a paged list that shows a loading spinner (drawn by
 * ItemSection) while more pages may come; it has no row before its state is set or once hidden.
 */
public final class LoadingItem extends CipherResult {
    public boolean hidden;
    public ItemState state;
    public String tag;

    @Override
    public final int getItemCount() {
        // Setting hidden or state notifies nothing by itself; the adapter learns of a change only
        // through the notify methods.
        return hidden || state == null ? 0 : 1;
    }

    @Override
    public final Object getItem(int position) {
        return state;
    }
}
