/*
 * Delegate holder for one transaction row; TransactionAdapter.createViewHolder sets its four text
 * views, and bind writes to them.
 */
package app.network;

import android.view.View;
import android.widget.TextView;

import delegates.DelegateViewHolder;

public final class TransactionViewHolder extends DelegateViewHolder {
    public TextView amount;
    public TextView title;
    public TextView date;
    public TextView status;

    public TransactionViewHolder(View view) {
        super(view);
    }
}
