/*
 * Click handler for the registration form, with kind picking the control. Kind 0 opens
 * WebViewActivity with a title string and ApiConfig.REGISTRATION_PAGE_URL, 1 drops down the
 * customerType list, and any other kind builds a date-of-birth picker.
 */
package app.text2;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;

import com.fennotro.Registration;
import com.fennotro.WebViewActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Click handling for the registration form's clickable controls.
 */
public final class RegistrationClickListener implements View.OnClickListener {
    public final int kind;
    public final Registration activity;

    public RegistrationClickListener(Registration activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
        default:
            int mYear, mMonth, mDay;
            Date selectedDate;
            // The picker starts at today when the field compares equal to an empty string.
            // Otherwise it starts at the date already entered, parsed as dd/MM/yyyy, with
            // UiUtils.fallbackDate as the value if parsing throws.
            Calendar cal = Calendar.getInstance();
            if(androidx.datastore.preferences.protobuf.TextFieldUtils.textEquals(activity.dateOfBirth, "")) {
                mYear = cal.get(Calendar.YEAR);
                mMonth = cal.get(Calendar.MONTH);
                mDay = cal.get(Calendar.DAY_OF_MONTH);
            } else {
                try {
                    selectedDate = new SimpleDateFormat("dd/MM/yyyy").parse(activity.dateOfBirth.getText().toString().trim());
                } catch (ParseException e) {
                    selectedDate = UiUtils.fallbackDate(e);
                }
                cal.setTime(selectedDate);
                // Calendar months are zero-based like DatePicker's, so no adjustment is made here.
                // For example, "05/03/1990" starts the picker at 1990, month 2, day 5.
                mYear = cal.get(Calendar.YEAR);
                mMonth = cal.get(Calendar.MONTH);
                mDay = cal.get(Calendar.DAY_OF_MONTH);
            }
            // DatePickedListener kind 0 writes the chosen date back into this activity's
            // dateOfBirth field.
            DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickedListener(activity, 0), mYear, mMonth, mDay);
            UiUtils.configureDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
            break;
        case 1:
            activity.customerType.showDropDown();
            break;
        case 0:
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("Title", activity.getResources().getString(2132018210));
            intent.putExtra("Url", ApiConfig.REGISTRATION_PAGE_URL);
            activity.startActivity(intent);
            break;
    }
    }
}
