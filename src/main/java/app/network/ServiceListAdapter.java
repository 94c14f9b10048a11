/*
 * RecyclerView adapter that lists service records; each row shows a title, a detail text and an
 * image that Glide fetches from ApiEndpoint.imageBaseUrl plus the item's image path. All fields
 * are public and set from outside, and items must hold ImageItem objects. Row taps go to a
 * RowActionClickListener with code 11, and openRequestCriteria starts the RequestCriteria screen
 * with a ServiceStatus extra.
 */
package app.network;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fennotro.R;
import com.fennotro.banking.RequestCriteria;

import ui.ViewHelper;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public final class ServiceListAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList orientations;
    public ArrayList items;
    /**
     * Layout inflated for every row; it needs viewColor, imgLogo, txtServiceName and txtTotalAmt,
     * or the matching holder fields stay null.
     */
    public int layoutId;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        RecordViewHolder holder = new RecordViewHolder(view);
        holder.colorStrip = view.findViewById(R.id.viewColor);
        holder.iconView = view.findViewById(R.id.imgLogo);
        holder.titleText = view.findViewById(R.id.txtServiceName);
        holder.amountText = view.findViewById(R.id.txtTotalAmt);
        return holder;
    }

    /**
     * Passes the Serializable status under the extra key ServiceStatus.
     */
    public final void openRequestCriteria(ServiceStatus serviceStatus) {
        Intent intent = new Intent(context, RequestCriteria.class);
        intent.putExtra("ServiceStatus", serviceStatus);
        context.startActivity(intent);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RecordViewHolder holder = (RecordViewHolder) viewHolder;
        // Any failure while binding, such as an item that is not an ImageItem, is logged, and the
        // row keeps whatever it showed before.
        try {
            ImageItem item = (ImageItem) items.get(position);
            holder.titleText.setText(item.title);
            holder.amountText.setText(item.detail);
            // Load image using Glide
            String imagePath = ApiEndpoint.imageBaseUrl + item.image;
            // AUTOMATIC lets Glide choose from the image's source what to keep in its disk cache.
            RequestOptions options = (RequestOptions) new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            ((RequestBuilder) Glide.with(context).load(imagePath)
                    .placeholder(R.drawable.placeholder_image))
                    .listener(new ImageLoadListener(this, holder, position))
                    .apply(options)
                    .into(holder.iconView);
            // --- CLICK LISTENER ---
            holder.itemView.setOnClickListener(new androidx.appcompat.widget.RowActionClickListener(11, this, item));

            ViewHelper.decorate(holder.itemView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
