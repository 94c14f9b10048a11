/*
 * Handles taps on the fund request form's fields. Indexes 0, 1 and 2 open the dropdowns of the
 * from-bank, to-bank and payment-mode selectors. Any other index opens a date picker seeded from
 * the date field.
 */
package app.home.listeners;

import android.app.DatePickerDialog;
import android.view.View;

import com.fennotro.home.add_money.FundRequest;

import app.text2.DatePickedListener;
import app.text2.UiUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class FieldClickListener implements View.OnClickListener {
    public final int index;
    public final FundRequest fundRequest;

    public FieldClickListener(FundRequest fundRequest, int index) {
        this.index = index;
        this.fundRequest = fundRequest;
    }

    @Override
    public final void onClick(View v) {
        FundRequest fundRequest = this.fundRequest;
        final int index = this.index;

        switch (index) {
            case 0:
                fundRequest.bankSelector.showDropDown();
                break;

            case 1:
                fundRequest.toBankSelector.showDropDown();
                break;

            case 2:
                fundRequest.paymentModeSelector.showDropDown();
                break;

            default:
                int month = FundRequest.INITIAL_VALUE;
                fundRequest.getClass();
                Calendar mcurrentDate = Calendar.getInstance();

                String formattedDate = "";
                // If UiUtils.textEquals does not match the date field against an empty string, the
                // field's trimmed text is parsed as dd/MM/yyyy and replaces today's date. On
                // ParseException, the date returned by UiUtils.handleParseError is used instead.
                if (!UiUtils.textEquals(fundRequest.dateInput, formattedDate)) {
                    Date parsedDate;
                    try {
                        parsedDate = new SimpleDateFormat("dd/MM/yyyy").parse(fundRequest.dateInput.getText().toString().trim());
                    } catch (ParseException e) {
                        parsedDate = UiUtils.handleParseError(e);
                    }
                    mcurrentDate.setTime(parsedDate);
                }

                // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH is
                // zero-based, which is also what DatePickerDialog takes, so no adjustment is made.
                int mYear = mcurrentDate.get(1);
                month = mcurrentDate.get(2);
                int mDay = mcurrentDate.get(5);
                // The picked date is delivered to a DatePickedListener built with this form and
                // the value 2.
                DatePickerDialog datePicker = new DatePickerDialog(fundRequest, new DatePickedListener(fundRequest, 2), mYear, month, mDay);
                UiUtils.showDatePicker(datePicker.getDatePicker(), datePicker);
        }
    }
}
