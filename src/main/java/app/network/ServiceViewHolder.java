/*
 * RecyclerView holder with one image view, which ImageGridAdapter sets from R.id.imgBanner when
 * its viewType is 0.
 */
package app.network;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class ServiceViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;

    public ServiceViewHolder(View view) {
        super(view);
    }
}
