/*
 * Holds one RecyclerView row's views. The constructor only passes the view up, so each field stays
 * null until other code assigns it.
 */
package app.network;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class RecordViewHolder extends RecyclerView.ViewHolder {
    public TextView amountText;
    public TextView titleText;
    public ImageView iconView;
    public LinearLayout colorStrip;

    public RecordViewHolder(View view) {
        super(view);
    }
}
