/*
 * Writes a date chosen in a DatePickerDialog into a field as dd/MM/yyyy. It builds an unpadded
 * day/month/year string, parses it, and formats it again through UiUtils. A parse failure uses
 * UiUtils.fallbackDate instead.
 */
package app.home.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.text2.UiUtils;

public final class EditTextDateListener implements DatePickerDialog.OnDateSetListener {
    public final EditText etDate;
    public EditTextDateListener(EditText dob) { etDate = dob; }
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based, hence the +1. A pick of (year, 2, 5) becomes
        // "5/3/year".
        String StringDateTime = dayOfMonth + "/" + (month + 1) + "/" + year;
        Date date;
        try {
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            date = dateFormat.parse(StringDateTime);
        } catch (ParseException e) {
            date = UiUtils.fallbackDate(e);
        }
        // The dd/MM/yyyy pattern here matches the one ServiceActionListener parses when it reopens
        // the picker.
        String finalDate = UiUtils.formatDate("dd/MM/yyyy", date);
        etDate.setText(finalDate);
    }
}
