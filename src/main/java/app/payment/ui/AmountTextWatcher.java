/*
 * Syncs a CollectPayRequest screen with typing, using the kind fixed at construction. Only
 * afterTextChanged does any work; the other two callbacks are empty. For the amount kind, the
 * trimmed text is parsed to a double and compared exactly against the four preset amounts. The
 * matching preset is selected; otherwise all four preset cards are set to the unselected style.
 */
package app.payment.ui;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.fennotro.home.add_money.icici_bank.CollectPayRequest;

/** TextWatchers for CollectPayRequest. Kind 0: amount input, highlights the matching preset amount. Other kinds: clears the recipient name and disables the pay button. */
public final class AmountTextWatcher implements TextWatcher {
    /**
     * 0 picks the amount branch of afterTextChanged; any other value takes the default branch.
     */
    public final int kind;
    public final CollectPayRequest request;

    public AmountTextWatcher(CollectPayRequest request, int kind) {
        this.kind = kind;
        this.request = request;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i3, int i5) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i3, int i5) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        switch (this.kind) {
            case 0:
                Double amount;
                // Text that does not parse, such as "abc", throws, and the catch turns it into
                // 0.0. That matches no preset, so all cards end up unselected.
                String str = TextFieldUtils.trimmedText(this.request.amountInput);
                try {
                    amount = Double.valueOf(Double.parseDouble(str));
                } catch (Exception e) {
                    amount = Double.valueOf(0.0d);
                }
                // compareTo tests exact equality. "2000", "2000.0" and "2e3" all parse to 2000.0
                // and select that card, while "2000.5" falls through to the else branch.
                if (amount.compareTo(Double.valueOf(2000.0d)) == 0) {
                    this.request.selectAmount2000();
                } else if (amount.compareTo(Double.valueOf(5000.0d)) == 0) {
                    this.request.selectAmount5000();
                } else if (amount.compareTo(Double.valueOf(10000.0d)) == 0) {
                    this.request.selectAmount10000();
                } else if (amount.compareTo(Double.valueOf(20000.0d)) == 0) {
                    this.request.selectAmount20000();
                } else {
                    this.request.setUnselectedStyle(this.request.amount2000Card, this.request.amount2000Text, this.request.amount2000Label);
                    this.request.setUnselectedStyle(this.request.amount5000Card, this.request.amount5000Text, this.request.amount5000Label);
                    this.request.setUnselectedStyle(this.request.amount10000Card, this.request.amount10000Text, this.request.amount10000Label);
                    this.request.setUnselectedStyle(this.request.amount20000Card, this.request.amount20000Text, this.request.amount20000Label);
                }
                return;
            default:
                // Any edit in a watched field blanks the recipient name and disables the pay
                // button.
                this.request.recipientNameText.setText("");
                this.request.payButton.setEnabled(false);
                return;
        }
    }
}
