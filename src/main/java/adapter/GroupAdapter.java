/*
 * Flattens a list of sections into one RecyclerView position space: positions run through each
 * section's rows in turn. Counts, offsets and lookups walk the sections on every call, so nothing
 * is cached and a section's own count is always current. Sections report their changes through
 * offsetOf, and getItemViewType matches each row to a delegate whose index onCreateViewHolder and
 * onBindViewHolder then use.
 */
package adapter;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import delegates.DelegateViewHolder;
import delegates.ItemDelegate;

/**
 * A list made of sections of rows (a CipherResult each, shown one after the other in the order
 * added), drawn by delegates: groups holds the delegates, and a row's view type is the index of
 * the first delegate that takes its item.
 */
public class GroupAdapter extends RecyclerView.Adapter<DelegateViewHolder> {
    public final ArrayList<ItemDelegate> groups = new ArrayList<>();
    public final ArrayList<CipherResult> sections = new ArrayList<>();

    /**
     * Leaves a small gap (4 dp) under every row.
     */
    public final RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Converted from dp with the screen density and rounded. Example: density 2.625 gives
            // 10.5, rounded to 11 pixels.
            outRect.bottom = Math.round(4 * parent.getResources().getDisplayMetrics().density);
        }
    };

    public final void add(CipherResult section) {
        // Taken before the section is added, so it is the position just past the existing rows,
        // where the new rows appear.
        int start = getItemCount();
        section.adapter = this;
        sections.add(section);
        notifyItemRangeInserted(start, section.getItemCount());
    }

    /**
     * The adapter position of the first row of section.
     */
    public final int offsetOf(CipherResult section) {
        // Sums the sizes of the sections before this one; a section that is not in the list gets
        // the total row count.
        int offset = 0;
        for (CipherResult other : sections) {
            if (other == section) {
                break;
            }
            offset += other.getItemCount();
        }
        return offset;
    }

    public final Object getItem(int position) {
        for (CipherResult section : sections) {
            int count = section.getItemCount();
            // Example: sections of 3 and 2 rows and position 4: 4 is not below 3, so it becomes 1
            // and row 1 of the second section is returned.
            if (position < count) {
                return section.getItem(position);
            }
            position -= count;
        }
        throw new IndexOutOfBoundsException("No row at position " + position);
    }

    @Override
    public final int getItemCount() {
        int count = 0;
        for (CipherResult section : sections) {
            count += section.getItemCount();
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        Object item = getItem(position);
        // The first delegate whose isForItem accepts wins, so order in groups settles overlaps.
        // The index becomes the view type kept by holders, so delegates must not be reordered or
        // removed while holders exist.
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).isForItem(item)) {
                return i;
            }
        }
        throw new IllegalStateException("No delegate for " + item);
    }

    @Override
    public final DelegateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return groups.get(viewType).createViewHolder(parent);
    }

    @Override
    public final void onBindViewHolder(DelegateViewHolder holder, int position) {
        // The delegate comes from the holder's view type, matching the one that created the
        // holder, rather than from a second match on the item.
        groups.get(holder.getItemViewType()).bind(holder, getItem(position));
    }
}
