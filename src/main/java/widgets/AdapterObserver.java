/*
 * Forwards adapter changes to the recycler view's updateEmptyState, so the empty view follows the
 * item count.
 */
package widgets;

import androidx.recyclerview.widget.RecyclerView;

import com.fennotro.views.EmptyRecyclerView;

/**
 * Watches the adapter of an EmptyRecyclerView and switches between the list and its empty view
 * whenever the items change.
 */
public final class AdapterObserver extends RecyclerView.AdapterDataObserver {
    public final EmptyRecyclerView recyclerView;
    public final int kind;

    public AdapterObserver(EmptyRecyclerView recyclerView, int kind) {
        this.recyclerView = recyclerView;
        this.kind = kind;
    }

    @Override
    public final void onChanged() {
        // Only full changes, inserts and removals are forwarded; item updates and moves keep the
        // inherited empty handlers, since they do not change the count.
        recyclerView.updateEmptyState();
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        recyclerView.updateEmptyState();
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        recyclerView.updateEmptyState();
    }
}
