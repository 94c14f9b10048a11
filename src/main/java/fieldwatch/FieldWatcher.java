/*
 * Only afterTextChanged acts. It reads the screen's fields and calls its styling methods directly,
 * so the watcher keeps nothing beyond the screen and the kind fixed at construction.
 */
package fieldwatch;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.fennotro.home.add_money.hdfc_bank.HDFCCollectPay;

/** TextWatchers for HDFCCollectPay. Kind 0: amount input, highlights the matching preset amount. Other kinds: the UPI ID changed, so the shown payee name is cleared and paying waits for a new check. */
public final class FieldWatcher implements TextWatcher {
    public final int kind;
    public final HDFCCollectPay screen;

    public FieldWatcher(HDFCCollectPay screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        switch (this.kind) {
            case 0:
                Double amount;
                try {
                    // Empty or non-numeric text throws here and is caught below, counting as 0.0.
                    // That value matches no preset, so every chip is shown unselected.
                    amount = Double.parseDouble(TextFieldUtils.trimmedText(this.screen.amountInput));
                } catch (Exception e) {
                    amount = 0.0d;
                }
                // compareTo compares exact values, so typing 2000 or 2000.0 selects the 2000 chip,
                // while 2000.5 falls through to the last branch.
                if (amount.compareTo(2000.0d) == 0) {
                    this.screen.selectChip2000();
                } else if (amount.compareTo(5000.0d) == 0) {
                    this.screen.selectChip5000();
                } else if (amount.compareTo(10000.0d) == 0) {
                    this.screen.selectChip10000();
                } else if (amount.compareTo(20000.0d) == 0) {
                    this.screen.selectChip20000();
                } else {
                    // No preset equals the amount, so all four chips get the unselected style and
                    // none stays highlighted from an earlier value.
                    this.screen.styleUnselected(this.screen.chipBox2000, this.screen.chip2000Value, this.screen.chip2000Title);
                    this.screen.styleUnselected(this.screen.chipBox5000, this.screen.chip5000Value, this.screen.chip5000Title);
                    this.screen.styleUnselected(this.screen.chipBox10000, this.screen.chip10000Value, this.screen.chip10000Title);
                    this.screen.styleUnselected(this.screen.chipBox20000, this.screen.chip20000Value, this.screen.chip20000Title);
                }
                return;
            // Runs on every edit, including one that restores the previous ID, so the name must be
            // fetched again after any change.
            default:
                this.screen.payeeNameText.setText("");
                this.screen.payButton.setEnabled(false);
                return;
        }
    }
}
