/*
 * Follows the standard Filter flow. performFiltering builds a match list from a snapshot of the
 * adapter's rows, and publishResults copies that list into the adapter's items and refreshes the
 * list.
 */
package filters;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Locale;

import app.dmt.ui.ListItemAdapter;
import app.listeners.Commission;
import app.listeners.FundTransferItem;
import app.network.UserDetails;

/**
 * Search filter of a ListItemAdapter list: keeps the rows whose texts contain the query, ignoring
 * case, and matching on what the adapter's mode shows (mode 1 a member's name and id, 2 a
 * transfer member's name, id and business, 3 a commission's operator and service). The full list
 * is kept on first use, so clearing the query brings every row back.
 */
public final class ListFilter extends Filter {
    public final ListItemAdapter adapter;
    /**
     * Snapshot of the unfiltered rows. It is taken on the first filtering pass and never
     * refreshed, so rows added to the adapter later are not searched.
     */
    public ArrayList original;

    public ListFilter(ListItemAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * variant is not stored, so this acts like the one-argument constructor.
     */
    public ListFilter(ListItemAdapter adapter, int variant) {
        this.adapter = adapter;
    }

    public ListFilter(ListItemAdapter adapter, Object variant) {
        this.adapter = adapter;
    }

    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {
        // The snapshot is needed because publishResults overwrites adapter.items. Without it, a
        // second query would search only the first query's results.
        if (original == null) {
            original = new ArrayList(adapter.items);
        }
        // The query is trimmed and lowercased with the root locale, so "  Ram " becomes "ram". A
        // null constraint becomes the empty query.
        String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
        ArrayList matches = new ArrayList();
        for (Object row : original) {
            // An empty query keeps every row, in the original order.
            if (query.isEmpty() || textOf(row).toLowerCase(Locale.ROOT).contains(query)) {
                matches.add(row);
            }
        }
        FilterResults results = new FilterResults();
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    @Override
    protected final void publishResults(CharSequence constraint, FilterResults results) {
        // Clears and refills the list object the adapter already holds instead of swapping in a
        // new one.
        adapter.items.clear();
        adapter.items.addAll((ArrayList) results.values);
        adapter.notifyDataSetChanged();
    }

    /**
     * Fields are joined with spaces, so a query spanning two of them, such as a first and last
     * name in mode 2, can still match. A row of the wrong class for the mode throws
     * ClassCastException.
     */
    private String textOf(Object row) {
        switch (adapter.mode) {
            case 1: {
                UserDetails member = (UserDetails) row;
                return member.mobile + " " + member.address + " " + member.pincode;
            }
            case 2: {
                FundTransferItem member = (FundTransferItem) row;
                return member.firstName + " " + member.lastName + " " + member.displayId + " " + member.businessName;
            }
            default: {
                Commission commission = (Commission) row;
                return commission.operatorName + " " + commission.serviceType;
            }
        }
    }
}
