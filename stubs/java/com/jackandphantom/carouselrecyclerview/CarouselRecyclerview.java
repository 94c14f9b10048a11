/*
 * A LinearLayoutManager with a LinearSnapHelper stands in for the library's own carousel layout
 * manager, and on each scroll the children are rescaled by hand, from 1 at the centre down to 0.8
 * at a half-width or more away. Infinite mode wraps the adapter to report Integer.MAX_VALUE items
 * and scrolls near the middle.
 */
package com.jackandphantom.carouselrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stands in for CarouselRecyclerview (com.jackandphantom): a horizontal carousel that centres the
 * item it stops on. Unless flat, items shrink with their distance from the centre; when infinite,
 * the items repeat without end in both directions.
 */
public class CarouselRecyclerview extends RecyclerView {
    private static final float SIDE_SCALE = 0.8f;
    private boolean infinite;
    private boolean flat;
    private Adapter itemsAdapter;

    public CarouselRecyclerview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new LinearSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scaleChildren();
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        itemsAdapter = adapter;
        super.setAdapter(infinite && adapter != null ? new LoopAdapter(adapter) : adapter);
        if (infinite && adapter != null && adapter.getItemCount() > 0) {
            int middle = Integer.MAX_VALUE / 2;
            // The middle is 1073741823, so with 5 items it subtracts 3 to land on 1073741820, a
            // multiple of 5 that shows item 0.
            scrollToPosition(middle - middle % adapter.getItemCount());
        }
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
        setAdapter(itemsAdapter);
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
        scaleChildren();
    }

    private void scaleChildren() {
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs((child.getLeft() + child.getRight()) / 2f - centre);
            float scale = flat || centre == 0 ? 1f : 1f - (1f - SIDE_SCALE) * Math.min(1f, distance / centre);
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    /** Shows the items of the given adapter over and over. */
    private static final class LoopAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> items;

        LoopAdapter(Adapter<ViewHolder> items) {
            this.items = items;
            items.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.getItemCount() == 0 ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public int getItemViewType(int position) {
            return items.getItemViewType(position % items.getItemCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return items.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            items.onBindViewHolder(holder, position % items.getItemCount());
        }
    }
}
