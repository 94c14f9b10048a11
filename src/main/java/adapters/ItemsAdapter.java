package adapters;

import androidx.recyclerview.widget.RecyclerView;

/**
 * List adapter over plain view holders.
 */
public abstract class ItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
