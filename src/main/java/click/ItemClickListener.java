package click;

import android.view.View;

import app.home.ui.OperatorAdapter;
import app.home.ui.OperatorSelectAdapter;
import app.upi.ui.SelectableListAdapter;

/**
 * Row click of the operator pickers and the payment-method list: type 2 marks the row in an
 * OperatorAdapter, type 3 in an OperatorSelectAdapter, type 4 in a SelectableListAdapter, and the
 * list is redrawn so only that row shows as selected.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int position;
    public final int type;
    public final Object adapter;

    public ItemClickListener(int position, int type, Object adapter) {
        this.position = position;
        this.type = type;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 2: {
                OperatorAdapter operatorAdapter = (OperatorAdapter) adapter;
                operatorAdapter.selectedPosition = position;
                operatorAdapter.notifyDataSetChanged();
                return;
            }
            case 4: {
                SelectableListAdapter selectableListAdapter = (SelectableListAdapter) adapter;
                selectableListAdapter.selectedIndex = position;
                selectableListAdapter.notifyDataSetChanged();
                return;
            }
            default: {
                OperatorSelectAdapter operatorSelectAdapter = (OperatorSelectAdapter) adapter;
                operatorSelectAdapter.selectedPosition = position;
                operatorSelectAdapter.notifyDataSetChanged();
            }
        }
    }
}
