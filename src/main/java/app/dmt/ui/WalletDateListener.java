/*
 * Turns a date chosen in DMTWalletSummary's picker into zero-padded dd/MM/yyyy text and writes it
 * into the from-date input in mode 0 or the to-date input in any other mode.
 */
package app.dmt.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.banking.dmt.DMTWalletSummary;

import app.text2.UiUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class WalletDateListener implements DatePickerDialog.OnDateSetListener {
    public final DMTWalletSummary activity;
    public final int mode;

    public WalletDateListener(DMTWalletSummary activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        switch (mode) {
            case 0:
                Date date;
                // DatePicker months start at 0, hence the +1; day 5 with month 0 becomes "5/1"
                // here and "05/01" after reformatting.
                String selectedDate = day + "/" + (month + 1) + "/" + year;
                String formattedDate;
                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    date = dateFormat.parse(selectedDate);
                } catch (ParseException e) {
                    // A ParseException goes to UiUtils.onParseError, and the Date it returns is
                    // formatted in its place.
                    date = UiUtils.onParseError(e);
                }
                formattedDate = UiUtils.formatDate("dd/MM/yyyy", date);
                activity.fromDateInput.setText(formattedDate);
                return;
            default:
                Date date1;
                // Same conversion as mode 0; only the target field differs.
                String selectedDate1 = day + "/" + (month + 1) + "/" + year;
                String formattedDate1;
                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    date1 = dateFormat.parse(selectedDate1);
                } catch (ParseException e) {
                    date1 = UiUtils.onParseError(e);
                }
                formattedDate1 = UiUtils.formatDate("dd/MM/yyyy", date1);
                activity.toDateInput.setText(formattedDate1);
        }
    }
}
