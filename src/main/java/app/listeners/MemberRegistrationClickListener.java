/*
 * Handles two taps on the member registration screen: index 0 opens the customer type dropdown,
 * and any other index opens a date picker for the date of birth. The picker starts at the date
 * already typed in, or at today when the field is empty.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.view.View;

import com.fennotro.settings.MemberRegistration;

import app.text2.DatePickedListener;
import app.text2.UiUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class MemberRegistrationClickListener implements View.OnClickListener {
   public final int index;
   public final MemberRegistration registrationActivity;

   public MemberRegistrationClickListener(MemberRegistration registrationActivity, int index) {
      super();
      this.index = index;
      this.registrationActivity = registrationActivity;
   }

   @Override
   public final void onClick(View view) {
      int index = this.index;
      MemberRegistration activity = this.registrationActivity;
      switch(index) {
      case 0:
         activity.customerTypeInput.showDropDown();
         break;
      default:
         int initialIndex = MemberRegistration.initialIndex;
         activity.getClass();
         Calendar calendar = Calendar.getInstance();
         // Only a non-empty field is parsed, as dd/MM/yyyy, so "07/03/1990" starts the picker on 7
         // March 1990.
         if(!UiUtils.editTextEquals(activity.dateOfBirthInput, "")) {
           Date date;
           try {
               date = new SimpleDateFormat("dd/MM/yyyy").parse(activity.dateOfBirthInput.getText().toString().trim());
           } catch (ParseException e) {
               // On a parse failure, the date returned by UiUtils becomes the starting point
               // instead.
               date = UiUtils.handleParseError(e);
           }
             calendar.setTime(date);
         }

         // Fields 1, 2 and 5 are Calendar YEAR, MONTH and DAY_OF_MONTH; the month is zero-based,
         // which DatePickerDialog expects.
         int year = calendar.get(1);
         int month = calendar.get(2);
         int day = calendar.get(5);
         DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickedListener(activity, 5), year, month, day);
         UiUtils.showDatePicker(dialog.getDatePicker(), dialog);
      }

   }
}
