/*
 * Writes a date chosen in a DatePickerDialog back into a text field of the activity that opened
 * it, with kind picking the activity type and field. Each branch builds a day/month/year string
 * and parses it with a new SimpleDateFormat. If parsing throws, it uses UiUtils.fallbackDate
 * instead. It then passes the Date to UiUtils.formatDate with the same pattern before setting the
 * text.
 */
package app.text2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.Registration;
import com.fennotro.UserRegistration;
import com.fennotro.home.add_money.FundRequest;
import com.fennotro.profile.Profile;
import com.fennotro.settings.EditMember;
import com.fennotro.settings.MemberRegistration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Receives the picked date from a DatePicker and writes it into the matching field.
 */
public final class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    /**
     * Chooses the target: 0 Registration, 1 UserRegistration, 2 FundRequest, 3 Profile, 4
     * EditMember, any other value MemberRegistration. The activity passed in must be of that type
     * or the cast throws ClassCastException.
     */
    public final int kind;
    public final base.BaseActivity activity;

    public DatePickedListener(base.BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        switch (kind) {
        default:
            Date selectedDate;
            try {
                // DatePicker months run from 0, so one is added. For example, year 1990,
                // monthOfYear 2, dayOfMonth 5 gives "5/3/1990", which the dd/MM/yyyy pattern still
                // parses because numeric fields accept fewer digits.
                selectedDate = new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
            } catch (ParseException e) {
                selectedDate = UiUtils.fallbackDate(e);
            }
            ((MemberRegistration) activity).dateOfBirthInput.setText(UiUtils.formatDate("dd/MM/yyyy", selectedDate));
            break;
        case 0:
            try {
                // Same conversion as the default branch; only the cast and the field written
                // differ.
                selectedDate = new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
            } catch (ParseException e) {
                selectedDate = UiUtils.fallbackDate(e);
            }
            ((Registration) activity).dateOfBirth.setText(UiUtils.formatDate("dd/MM/yyyy", selectedDate));
            break;
        case 1:
            try {
                selectedDate = new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
            } catch (ParseException e) {
                selectedDate = UiUtils.fallbackDate(e);
            }
            ((UserRegistration) activity).dateOfBirthInput.setText(UiUtils.formatDate("dd/MM/yyyy", selectedDate));
            break;
        case 2:
            try {
                selectedDate = new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
            } catch (ParseException e) {
                selectedDate = UiUtils.fallbackDate(e);
            }
            ((FundRequest) activity).dateInput.setText(UiUtils.formatDate("dd/MM/yyyy", selectedDate));
            break;
        case 3:
            try {
                selectedDate = new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
            } catch (ParseException e) {
                selectedDate = UiUtils.fallbackDate(e);
            }
            ((Profile) activity).dobField.setText(UiUtils.formatDate("dd/MM/yyyy", selectedDate));
            break;
        case 4:
            try {
                selectedDate = new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
            } catch (ParseException e) {
                selectedDate = UiUtils.fallbackDate(e);
            }
            ((EditMember) activity).DOBEd.setText(UiUtils.formatDate("dd/MM/yyyy", selectedDate));
            break;
    }
    }
}
