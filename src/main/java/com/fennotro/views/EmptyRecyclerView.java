/*
 * A RecyclerView that trades visibility with a separate empty view based on the adapter's item
 * count, rechecked whenever the adapter or the empty view is set; one observer object is kept for
 * the view's lifetime and moved from the old adapter to the new one.
 */
package com.fennotro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import widgets.AdapterObserver;

public class EmptyRecyclerView extends RecyclerView {

    public final AdapterObserver observer = new AdapterObserver(this, 1);
    public View emptyView;

    // Shows the empty view instead of the list while the adapter has no items
    public final void updateEmptyState() {

        // Does nothing until both an empty view and an adapter are present, so the two setters can
        // be called in either order and the second one applies the state.
        if (emptyView != null && getAdapter() != null) {

            boolean isEmpty = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(isEmpty ? VISIBLE : GONE);
            setVisibility(isEmpty ? GONE : VISIBLE);
        }
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter){

        final Adapter oldAdapter = getAdapter();
        AdapterObserver observer = this.observer;
        // Unregistering first stops the replaced adapter from still notifying this view's
        // observer.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }

        updateEmptyState();
    }

    public void setEmptyView(View emptyView)
    {
        this.emptyView = emptyView;
        updateEmptyState();
    }
}
