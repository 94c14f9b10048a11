/*
 * Feeds every change and every submit of a search view's query into a list adapter's filter, so
 * the list narrows as the user types.
 */
package reporting;

import android.widget.Filterable;
import android.widget.SearchView;

/**
 * Filters a searchable member list as the user types in its search view; kind marks the list (0
 * the member report, 1 the member picker of the member reports, 2 the members of FundTransfer), and all filter the
 * same way.
 */
public final class ListSearchListener implements SearchView.OnQueryTextListener {
    /**
     * The list whose getFilter receives each query; kind is stored but does not change how
     * filtering is done.
     */
    public final Filterable adapter;
    public final int kind;

    public ListSearchListener(Filterable adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        adapter.getFilter().filter(query);
        // Returning false leaves the search view free to carry out its default submit action after
        // the filter has been started.
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        // Each keystroke starts a new filter request; Filter.filter drops earlier requests that
        // have not run yet, so only the latest text settles the list.
        adapter.getFilter().filter(newText);
        return false;
    }
}
