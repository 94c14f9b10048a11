/*
 * Adds nothing to RecyclerView.ViewHolder; it gives every delegate one shared holder type to
 * create and bind.
 */
package delegates;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder made and filled by an ItemDelegate.
 */
public class DelegateViewHolder extends RecyclerView.ViewHolder {
    public DelegateViewHolder(View itemView) {
        super(itemView);
    }
}
