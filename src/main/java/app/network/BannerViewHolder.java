/*
 * RecyclerView holder whose icon starts out null; ImageGridAdapter sets it from R.id.imgBanner
 * after inflating the row.
 */
package app.network;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class BannerViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;

    public BannerViewHolder(View view) {
        super(view);
    }
}
