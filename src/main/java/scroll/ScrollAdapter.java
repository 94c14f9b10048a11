/*
 * Watches the QR collection list's scrolling and, on downward movement, asks the screen's
 * loadingHelper whether another page should load.
 */
package scroll;

import androidx.recyclerview.widget.RecyclerView;

import com.fennotro.reports.QRCollectionReport;

import adapter.GroupAdapter;

/**
 * Scroll listener of the QR collection list: scrolling down to the last row of adapter asks the
 * screen's ScrollLoader for the next page.
 */
public final class ScrollAdapter extends RecyclerView.OnScrollListener {
    public final GroupAdapter adapter;
    public final QRCollectionReport activity;

    public ScrollAdapter(GroupAdapter adapter, QRCollectionReport activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Upward scrolls and zero-distance callbacks, such as the one RecyclerView makes after a
        // layout, do not check for more pages.
        if (dy > 0) {
            activity.loadingHelper.loadIfAtEnd();
        }
    }
}
