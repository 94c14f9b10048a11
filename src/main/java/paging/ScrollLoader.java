/*
 * Holds the paging flags of the QR collection list and decides when to ask the screen for another
 * page. loadIfAtEnd sets isLoading before it calls loadData, so repeated scroll or adapter events
 * cannot start a second fetch. The screen has to clear isLoading when a page arrives, or no
 * further page is ever asked for, and it has to clear hasMore once no pages remain.
 */
package paging;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennotro.reports.QRCollectionReport;

import adapter.LoadingItem;

import section.ItemSection;

/**
 * Paging state of the QR collection list: whether more pages may come (hasMore), whether one is
 * being fetched (isLoading), the loading footer section (loadingItem) and the delegate that draws
 * it (footer). loadIfAtEnd asks the screen for the next page once the last row is in view.
 */
public final class ScrollLoader {
    public final QRCollectionReport activity;
    public final RecyclerView recyclerView;
    public final ItemSection footer = new ItemSection();
    public LoadingItem loadingItem;
    public boolean hasMore;
    public boolean isLoading;

    public ScrollLoader(QRCollectionReport activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    public final void loadIfAtEnd() {
        // Nothing happens until the adapter is set, or while a fetch is running or no pages
        // remain.
        if (!hasMore || isLoading || recyclerView.getAdapter() == null) {
            return;
        }
        // The cast needs a LinearLayoutManager or a subclass of it; any other layout manager
        // throws here.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // With 20 rows and row 19 on screen, 19 >= 19 and a page is asked for; with no rows,
        // findLastVisibleItemPosition gives -1, which still meets 0 - 1 = -1.
        if (manager.findLastVisibleItemPosition() >= recyclerView.getAdapter().getItemCount() - 1) {
            isLoading = true;
            activity.loadData();
        }
    }
}
