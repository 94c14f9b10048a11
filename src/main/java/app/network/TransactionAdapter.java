/*
 * List delegate for TransactionItem rows. isForItem claims those items, createViewHolder inflates
 * layoutId and finds the amount, title, date and status views, and bind fills them. bind tidies
 * the amount text, rewrites the timestamp and sends row taps to a RowActionClickListener with code
 * 12. layoutId must be set before the first holder is made.
 */
package app.network;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennotro.R;

import delegates.DelegateViewHolder;
import delegates.ItemDelegate;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class TransactionAdapter extends ItemDelegate {
    public int layoutId;
    public Context context;

    @Override public final void bind(DelegateViewHolder holder, Object data) {
        final TransactionItem item = (TransactionItem) data;
        BigDecimal amount;
        // An amount that is null or not a number shows as 0 instead of failing the row.
        try {
            final BigDecimal bigDecimal = new BigDecimal(item.amount);
            amount = bigDecimal;
        } catch(Exception unused) {
            amount = BigDecimal.ZERO;
        }

        // Trailing zeros are dropped and plain notation avoids exponents: 1.50 shows as 1.5, and
        // 100.00 strips to 1E+2, which prints as 100. Zero is rebuilt with scale 0 so that 0.00
        // always prints as 0.
        final BigDecimal stripped = amount.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : amount.stripTrailingZeros();
        final TransactionViewHolder transactionHolder = (TransactionViewHolder) holder;
        transactionHolder.amount.setText(stripped.toPlainString());
        final String title = item.title;
        transactionHolder.title.setText(title);
        // Input must be yyyy-MM-dd HH:mm:ss in 24-hour time; output puts the day first in 12-hour
        // time, so 14:05:09 becomes 02:05:09 PM in an English locale.
        final SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa");
        String formattedDate = item.dateTime;
        try {
            Date date = parser.parse(formattedDate);
            formattedDate = formatter.format(date);
        } catch(ParseException e) {
            e.printStackTrace();
            // Text that does not match the pattern shows as an empty date, not as the raw value.
            formattedDate = "";
        }

        final TextView dateText = transactionHolder.date;
        dateText.setText(formattedDate);
        final TextView displayStatusView = transactionHolder.status;
        final String status = item.status;
        final String statusText = status;
        displayStatusView.setText(statusText);
        transactionHolder.itemView.setOnClickListener(new androidx.appcompat.widget.RowActionClickListener(12, this, item));
        ui.ViewHelper.decorate(transactionHolder.itemView);
    }

    /**
     * Claims only TransactionItem instances; bind relies on this for its cast.
     */
    @Override public final boolean isForItem(Object data) {
        Boolean result;
        if(data instanceof TransactionItem) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * The layout must contain txtAmount, txtTransactionTitle, txtDateTime and txtStatus, because
     * bind writes to all four without null checks.
     */
    @Override public final DelegateViewHolder createViewHolder(ViewGroup parent) {
        final int id = layoutId;
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(id, parent, false);
        final TransactionViewHolder holder = new TransactionViewHolder(view);
        TextView textView = view.findViewById(R.id.txtAmount);
        holder.amount = textView;
        textView = view.findViewById(R.id.txtTransactionTitle);
        holder.title = textView;
        textView = view.findViewById(R.id.txtDateTime);
        holder.date = textView;
        textView = view.findViewById(R.id.txtStatus);
        holder.status = textView;
        return holder;
    }
}
