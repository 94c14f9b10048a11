/*
 * Adapter that shows a list of images and opens an item's link when it is tapped. The constructor
 * fixes the row layout and a viewType that picks one holder class for all rows. onCreateViewHolder
 * wires imgBanner into the holder's icon, and onBindViewHolder loads each item's image into it
 * through AppHelper.loadImage.
 */
package app.network;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennotro.R;

import adapters.ItemsAdapter;

import java.util.ArrayList;

public final class ImageGridAdapter extends ItemsAdapter {
    public final Context context;
    public final int layoutId;
    public final int viewType;
    /**
     * Raw list whose elements must be TextPair or String; any other type fails the String cast in
     * onBindViewHolder.
     */
    public final ArrayList items;

    public ImageGridAdapter(int layoutId, int viewType, Context context, ArrayList items) {
        super();
        this.viewType = viewType;
        this.items = items;
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override public final int getItemCount() {
        final ArrayList mItems = items;
        // Both branches return the list size, so viewType does not change the count.
        switch(viewType) {
            case 0: {
                return mItems.size();
            }
            default: {
                return mItems.size();
            }
        }
    }

    @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final int mLayoutId = layoutId;
        // Switches on the constructor's viewType field rather than the parameter, so each adapter
        // gives every row the same holder: ServiceViewHolder for 0, BannerViewHolder for any other
        // value.
        switch(this.viewType) {
            case 0: {
                final View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
                final ServiceViewHolder holder = new ServiceViewHolder(view);
                holder.icon = view.findViewById(R.id.imgBanner);
                return holder;
            }
            default: {
                final View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
                final BannerViewHolder holder = new BannerViewHolder(view);
                holder.icon = view.findViewById(R.id.imgBanner);
                return holder;
            }
        }
    }

    /**
     * Shows the item's image: a TextPair holds the image URL first and the link that a tap opens
     * second; a String is the image URL alone.
     */
    @Override public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Object item = items.get(position);
        // The two holder classes each have an icon field but share no type, so the runtime class
        // decides which cast applies.
        final ImageView icon = holder instanceof ServiceViewHolder ? ((ServiceViewHolder) holder).icon : ((BannerViewHolder) holder).icon;
        if (item instanceof TextPair) {
            final TextPair pair = (TextPair) item;
            AppHelper.loadImage(context, icon, pair.first);
            // With a null or empty link the row still takes the tap, but nothing opens.
            holder.itemView.setOnClickListener(view -> {
                if (pair.second != null && !pair.second.isEmpty()) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pair.second)));
                }
            });
        } else {
            AppHelper.loadImage(context, icon, (String) item);
            // Clears a listener that a recycled row may still hold from a TextPair it showed
            // before.
            holder.itemView.setOnClickListener(null);
        }
    }
}
