/*
 * Supplies the footer row for ItemState entries in a delegate-based list: it claims only those
 * items, builds the row in code rather than from a layout, and has nothing to bind since the
 * spinner shows no data.
 */
package section;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import delegates.DelegateViewHolder;
import delegates.ItemDelegate;

import state.ItemState;

/**
 * Draws the loading footer row of a paged list (an ItemState): a small centred spinner.
 */
public final class ItemSection extends ItemDelegate {

    @Override
    public final boolean isForItem(Object data) {
        // False for anything else, including null.
        return data instanceof ItemState;
    }

    @Override
    public final DelegateViewHolder createViewHolder(ViewGroup parent) {
        FrameLayout row = new FrameLayout(parent.getContext());
        // Full width and content height, so the footer spans the list and is only as tall as the
        // spinner.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ProgressBar spinner = new ProgressBar(parent.getContext());
        // Centre gravity keeps the spinner in the middle of the row at any list width.
        row.addView(spinner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return new DelegateViewHolder(row);
    }

    @Override
    public final void bind(DelegateViewHolder holder, Object data) {
        // The spinner has nothing to fill.
    }
}
