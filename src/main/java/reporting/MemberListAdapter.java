/*
 * Backs the member report list: it keeps the full member list in allItems and the currently
 * visible subset in shownItems, and every adapter query for count, item or row reads shownItems. A
 * filter run builds a new list from allItems on a worker thread, swaps it into shownItems on the
 * main thread and tells the list to redraw. A tapped row opens MyCommission for that member as a
 * downline customer.
 */
package reporting;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.fennotro.R;
import com.fennotro.reports.MemberReport;
import com.fennotro.settings.MyCommission;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the member report: name, business, mobile, member id and wallet balance of each
 * downline member. The search filter keeps the members whose name, business name, mobile number or
 * id contains the typed text, in any letter case; an empty text shows them all.
 */
public final class MemberListAdapter extends BaseAdapter implements Filterable {
    public final Context context;
    public final MemberReport activity;
    /**
     * The unfiltered members, never changed here; every filter run starts from it, so narrowing
     * and then widening the search brings members back.
     */
    public final ArrayList<HashMap<String, String>> allItems;
    /**
     * Starts as the very same list as allItems and is replaced, not edited, by each published
     * filter result.
     */
    public ArrayList<HashMap<String, String>> shownItems;

    public MemberListAdapter(Context context, MemberReport activity, ArrayList<HashMap<String, String>> items) {
        this.context = context;
        this.activity = activity;
        this.allItems = items;
        this.shownItems = items;
    }

    @Override
    public final int getCount() {
        return shownItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return shownItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position within the current filtered list, so the same member gets a
        // different id when the filter changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; since every text and the click listener are set again below,
        // nothing from the row's previous member survives.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.list_item_member_report, parent, false);
        HashMap<String, String> member = shownItems.get(position);
        ((TextView) row.findViewById(R.id.memberName)).setText(member.get("member_name"));
        ((TextView) row.findViewById(R.id.businessName)).setText(member.get("business_name"));
        ((TextView) row.findViewById(R.id.mobileNumber)).setText(member.get("mobile_number"));
        ((TextView) row.findViewById(R.id.memberId)).setText(member.get("member_id"));
        ((TextView) row.findViewById(R.id.balance)).setText(
                context.getResources().getString(R.string.rupee) + " " + member.get("balance"));
        // A tap opens the member's commission and surcharge slabs.
        row.setOnClickListener(v -> activity.startActivity(new Intent(activity, MyCommission.class)
                .putExtra("isCommissionFromDownline", true).putExtra("downline_customer_id", member.get("member_id"))));
        return row;
    }

    @Override
    public final Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The typed text is trimmed and lower-cased once, so " Ab " becomes "ab" and
                // matches a business name containing "AB" or "ab".
                String text = constraint == null ? "" : constraint.toString().trim().toLowerCase();
                ArrayList<HashMap<String, String>> matches = new ArrayList<>();
                for (HashMap<String, String> member : allItems) {
                    // An empty text, or a null constraint, keeps every member; otherwise a match
                    // in any one of the four fields is enough.
                    if (text.isEmpty() || contains(member, "member_name", text) || contains(member, "business_name", text)
                            || contains(member, "mobile_number", text) || contains(member, "member_id", text)) {
                        matches.add(member);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the main thread, so shownItems is only swapped there,
                // after performFiltering built the list off that thread.
                shownItems = (ArrayList<HashMap<String, String>>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * A member without the key never matches on it instead of failing; the stored value is
     * lower-cased to compare with the lower-cased text.
     */
    private static boolean contains(HashMap<String, String> member, String key, String text) {
        String value = member.get(key);
        return value != null && value.toLowerCase().contains(text);
    }
}
