/*
 * bind receives plain Object data, so it relies on isForItem having accepted that item first.
 */
package delegates;

import android.view.ViewGroup;

/**
 * Draws one kind of item in a list that mixes kinds: says which items it takes, makes their row
 * holder and fills it.
 */
public abstract class ItemDelegate {
    public abstract boolean isForItem(Object data);

    public abstract DelegateViewHolder createViewHolder(ViewGroup parent);

    public abstract void bind(DelegateViewHolder holder, Object data);
}
