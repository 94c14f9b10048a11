/*
 * Reacts to a choice in one of the fund request form's dropdowns. For the payment-mode list, it
 * matches the chosen label against string resources and reconfigures the UTR field for that mode:
 * hint, prefilled text, enabled state, length filter and keyboard type. It also writes a numeric
 * mode code into paymentModeView. For the two bank lists, it copies the key of the picked
 * KeyValuePair into the matching view. The numbering differs from FieldClickListener: here 0 is
 * payment mode, 1 is the from-bank list and any other value is the to-bank list.
 */
package app.home.listeners;

import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;

import com.fennotro.home.add_money.FundRequest;

import app.network.KeyValuePair;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int index;
    public final FundRequest fundRequest;

    public ItemClickListener(FundRequest fundRequest, int index) {
        this.index = index;
        this.fundRequest = fundRequest;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        FundRequest fundRequest = this.fundRequest;
        final int index = this.index;
        KeyValuePair selectedItem;

        switch (index) {
            case 0:
                // The adapter item is cast to String, so the payment-mode adapter must hold
                // strings. Matching is exact equality against resource text, and the first equal
                // resource wins.
                String paymentMode = (String) fundRequest.paymentModeSelector.getAdapter().getItem(position);
                // Mode 1 fills the UTR with CASH followed by the current epoch milliseconds and
                // disables the field so it cannot be edited. It then falls through to the text
                // input type at the bottom.
                if (paymentMode.equals(fundRequest.getResources().getString(2132017332))) {
                    fundRequest.utrLayout.setHint(fundRequest.getResources().getString(2132018238));
                    fundRequest.utrInput.setText("CASH" + System.currentTimeMillis());
                    fundRequest.utrInput.setEnabled(false);
                    fundRequest.paymentModeView.setText(String.valueOf(1));
                    // Each branch replaces the whole filter array rather than adding to it. A
                    // 12-character limit left by an earlier choice is therefore dropped when the
                    // user switches to a mode without one.
                    fundRequest.utrInput.setFilters(new InputFilter[0]);
                } else if (paymentMode.equals(fundRequest.getResources().getString(2132017349))) {
                    fundRequest.utrLayout.setHint(fundRequest.getResources().getString(2132017350));
                    fundRequest.utrInput.setEnabled(true);
                    fundRequest.utrInput.setText("");
                    fundRequest.paymentModeView.setText(String.valueOf(2));
                    fundRequest.utrInput.setFilters(new InputFilter[0]);
                    // Branches that end in return set input type 2, the numeric class, and skip
                    // the text input type set after the chain. Modes 1, 3, 4, 12 and the unmatched
                    // case fall through instead.
                    fundRequest.utrInput.setInputType(2);
                    return;
                } else if (paymentMode.equals(fundRequest.getResources().getString(2132017854))) {
                    fundRequest.utrLayout.setHint(fundRequest.getResources().getString(2132017277));
                    fundRequest.utrInput.setEnabled(true);
                    fundRequest.utrInput.setText("");
                    fundRequest.paymentModeView.setText(String.valueOf(3));
                    fundRequest.utrInput.setFilters(new InputFilter[0]);
                } else if (paymentMode.equals(fundRequest.getResources().getString(2132018125))) {
                    fundRequest.utrLayout.setHint(fundRequest.getResources().getString(2132017277));
                    fundRequest.utrInput.setEnabled(true);
                    fundRequest.utrInput.setText("");
                    fundRequest.paymentModeView.setText(String.valueOf(4));
                    fundRequest.utrInput.setFilters(new InputFilter[0]);
                } else if (paymentMode.equals(fundRequest.getResources().getString(2132017657))) {
                    fundRequest.utrLayout.setHint(fundRequest.getResources().getString(2132017658));
                    fundRequest.utrInput.setEnabled(true);
                    fundRequest.utrInput.setText("");
                    fundRequest.paymentModeView.setText(String.valueOf(5));
                    // Modes 5 and 6 cap the UTR at 12 characters and use the numeric keyboard. For
                    // example, choosing mode 5 writes "5" to paymentModeView and a 13th digit is
                    // not accepted.
                    fundRequest.utrInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                    fundRequest.utrInput.setInputType(2);
                    return;
                } else if (paymentMode.equals(fundRequest.getResources().getString(2132018267))) {
                    fundRequest.utrLayout.setHint(fundRequest.getResources().getString(2132018273));
                    fundRequest.utrInput.setEnabled(true);
                    fundRequest.utrInput.setText("");
                    fundRequest.paymentModeView.setText(String.valueOf(6));
                    fundRequest.utrInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                    fundRequest.utrInput.setInputType(2);
                    return;
                } else if (paymentMode.equals(fundRequest.getResources().getString(2132018216))) {
                    fundRequest.utrLayout.setHint(fundRequest.getResources().getString(2132017928));
                    fundRequest.utrInput.setEnabled(true);
                    fundRequest.utrInput.setText("");
                    fundRequest.paymentModeView.setText(String.valueOf(7));
                    fundRequest.utrInput.setFilters(new InputFilter[0]);
                    fundRequest.utrInput.setInputType(2);
                    return;
                } else if (paymentMode.equals(fundRequest.getResources().getString(2132018269))) {
                    fundRequest.utrLayout.setHint(fundRequest.getResources().getString(2132018273));
                    fundRequest.utrInput.setEnabled(true);
                    fundRequest.utrInput.setText("");
                    fundRequest.paymentModeView.setText(String.valueOf(8));
                    fundRequest.utrInput.setFilters(new InputFilter[0]);
                    fundRequest.utrInput.setInputType(2);
                    return;
                } else if (paymentMode.equals(fundRequest.getResources().getString(2132017359))) {
                    fundRequest.utrLayout.setHint(fundRequest.getResources().getString(2132018273));
                    fundRequest.utrInput.setEnabled(true);
                    fundRequest.utrInput.setText("");
                    fundRequest.paymentModeView.setText(String.valueOf(9));
                    fundRequest.utrInput.setFilters(new InputFilter[0]);
                    fundRequest.utrInput.setInputType(2);
                    return;
                } else if (paymentMode.equals(fundRequest.getResources().getString(2132018271))) {
                    fundRequest.utrLayout.setHint(fundRequest.getResources().getString(2132018273));
                    fundRequest.utrInput.setEnabled(true);
                    fundRequest.utrInput.setText("");
                    fundRequest.paymentModeView.setText(String.valueOf(10));
                    fundRequest.utrInput.setFilters(new InputFilter[0]);
                    fundRequest.utrInput.setInputType(2);
                    return;
                } else if (paymentMode.equals(fundRequest.getResources().getString(2132018052))) {
                    fundRequest.utrLayout.setHint(fundRequest.getResources().getString(2132018273));
                    fundRequest.utrInput.setEnabled(true);
                    fundRequest.utrInput.setText("");
                    fundRequest.paymentModeView.setText(String.valueOf(11));
                    fundRequest.utrInput.setFilters(new InputFilter[0]);
                    fundRequest.utrInput.setInputType(2);
                    return;
                } else if (paymentMode.equals(fundRequest.getResources().getString(2132017924))) {
                    fundRequest.utrLayout.setHint(fundRequest.getResources().getString(2132018238));
                    fundRequest.utrInput.setEnabled(true);
                    fundRequest.utrInput.setText("");
                    fundRequest.paymentModeView.setText(String.valueOf(12));
                    fundRequest.utrInput.setFilters(new InputFilter[0]);
                } else {
                    fundRequest.utrLayout.setHint(fundRequest.getResources().getString(2132018238));
                    fundRequest.utrInput.setEnabled(true);
                    fundRequest.utrInput.setText("");
                    fundRequest.paymentModeView.setText("0");
                    fundRequest.paymentModeSelector.setText("");
                    fundRequest.utrInput.setFilters(new InputFilter[0]);
                }
                // Input type 1 is the plain text class.
                fundRequest.utrInput.setInputType(1);
                break;

            case 1:
                // Bank adapters must hold KeyValuePair items; only the key is written to
                // fromBankView.
                selectedItem = (KeyValuePair) fundRequest.bankSelector.getAdapter().getItem(position);
                fundRequest.fromBankView.setText(selectedItem.key);
                break;

            default:
                // Any index other than 0 or 1 lands here and writes the to-bank key.
                selectedItem = (KeyValuePair) fundRequest.toBankSelector.getAdapter().getItem(position);
                fundRequest.toBankView.setText(selectedItem.key);
        }
    }
}
