/*
 * Adapter observer of the QR collection list: whenever rows change or are inserted, it asks the
 * screen's loading helper to fetch the next page if the last row is in view.
 */
package paging;

import androidx.recyclerview.widget.RecyclerView;

import com.fennotro.reports.QRCollectionReport;

/**
 * Watches the QR collection list's adapter: after rows change, a list still too short to scroll
 * asks for its next page at once, since no scroll will ask for it (kind 0, the only one).
 */
public final class ItemCountObserver extends RecyclerView.AdapterDataObserver {
    public final QRCollectionReport activity;
    public final int kind;

    public ItemCountObserver(QRCollectionReport activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /**
     * The other range events (removed, moved, changed) are not overridden, so they trigger no
     * check.
     */
    @Override
    public final void onChanged() {
        // Checked after the next layout, when the new rows are in place.
        activity.recyclerView.post(() -> activity.loadingHelper.loadIfAtEnd());
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        // Inserting a page is handled like any other change, so appending rows runs the same end
        // check.
        onChanged();
    }
}
