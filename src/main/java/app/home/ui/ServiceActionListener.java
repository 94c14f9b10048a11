/*
 * Handles clicks on the Service screen's controls; each control gets its own listener, and action
 * chooses what the click does. Action 0 validates the form and runs ApiTask2. Action 1 opens state
 * or operator selection. Action 2 opens a date picker on the date field. Actions 3 and 4 check the
 * inputs before opening plan lists. Any other value shows a plan image sheet. Form rows are looked
 * up in parameterContainer by the index of their ServiceField, so the container's children must
 * stay in field order. Results return under request codes 9876 and 5477.
 */
package app.home.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennotro.R;
import com.fennotro.home.MobilePlansActivity;
import com.fennotro.home.PlanSheet;
import com.fennotro.home.PlansActivity;
import com.fennotro.home.SelectOperator;
import com.fennotro.home.SelectState;
import com.fennotro.home.Service;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.network.AppHelper;
import app.network.ServiceField;
import app.text2.UiUtils;

import app.internal.ApiTask2;

public final class ServiceActionListener implements View.OnClickListener {

    public final int action;
    public final Service service;

    public ServiceActionListener(Service s, int a) {
        action = a;
        service = s;
    }

    @Override
    public void onClick(View v) {
        // The value 3 is passed as the toast status for every warning toast in actions 3 and 4.
        Integer invalid = 3;
        Service s = service;
        switch (action) {
            case 0:
                int checkConfirm = Service.STATE_NONE;
                // The request is only sent when validateInputs returns true.
                if (s.validateInputs(false)) {
                    new ApiTask2(s, s, s, 27, 0).execute();
                }
                break;
            case 1:
                final int MODE_NONE = Service.STATE_NONE;
                s.trackOperatorSelection();

                Intent changeIntent;
                // When isCode(6, ...) holds for the service id, state selection opens with the
                // whole ServiceStatus and a changeOperator flag. Otherwise operator selection
                // opens with the operator list.
                if (androidx.datastore.preferences.protobuf.TextFieldUtils.isCode(6, s.serviceStatus.serviceId)) {
                    changeIntent = new Intent(s, SelectState.class);
                    changeIntent.putExtra("ServiceStatus", s.serviceStatus);
                    changeIntent.putExtra("changeOperator", true);
                } else {
                    changeIntent = new Intent(s, SelectOperator.class);
                    changeIntent.putExtra("OperatorList", s.operators);
                }
                // Both selection screens report back under the same request code.
                s.startActivityForResult(changeIntent, 9876);
                break;
            case 2:
                EditText etDate = null;
                ArrayList paramList = s.serviceParams.fields;

                // -1 means no field of type "date". The loop stops at the first match, so only
                // that field gets the picker.
                int dateIndex = -1;
                for (int i = 0; i < paramList.size(); i++) {
                    ServiceField field = (ServiceField) paramList.get(i);

                    if (field.type.equals("date")) {
                        dateIndex = i;
                        break;
                    }
                }

                if (dateIndex > -1) {
                    LinearLayout ll = s.parameterContainer;
                    // The child at dateIndex is taken to be the row for that field, which holds
                    // only while rows mirror the fields list.
                    View vForm = ll.getChildAt(dateIndex);
                    etDate = vForm.findViewById(R.id.etParam);
                }

                if (etDate != null) {
                    Calendar calendar = Calendar.getInstance();
                    // An empty field opens the picker on today. Otherwise the text is parsed as
                    // dd/MM/yyyy, so "05/03/yyyy" opens on month index 2, day 5.
                    if (!androidx.datastore.preferences.protobuf.TextFieldUtils.textEquals(etDate, "")) {
                        String dob = etDate.getText().toString().trim(); Date date;
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                            date = sdf.parse(dob);
                        } catch (ParseException e) {
                            date = UiUtils.fallbackDate(e);
                        }
                        calendar.setTime(date);
                    }

                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);

                    // EditTextDateListener writes the pick back in dd/MM/yyyy, so the next click
                    // starts from the saved date.
                    DatePickerDialog dateDialog = new DatePickerDialog(s, new EditTextDateListener(etDate), year, month, day);
                    UiUtils.styleDatePicker(dateDialog.getDatePicker(), dateDialog);
                }
                break;
            case 3:
                final int CIRCLE_MODE_NONE = Service.STATE_NONE;

                // If no parameter has code "1", circleID keeps "13" and circleName stays empty, so
                // the plans screen still gets a circle.
                String circleID = "13", circleName = "";
                TextView tvCircleID; EditText etCircle;
                int circleIndex = s.findParamIndexByCode("1");

                if (circleIndex > -1) {
                    LinearLayout ll = s.parameterContainer;
                    View vForm = ll.getChildAt(circleIndex);

                    tvCircleID = vForm.findViewById(R.id.tvParamID);
                    etCircle = vForm.findViewById(R.id.etParam);

                    circleID = tvCircleID.getText().toString().trim();
                    circleName = androidx.datastore.preferences.protobuf.TextFieldUtils.trimmedText(etCircle);
                }

                // An operator id of "" or "0" counts as unselected and is checked before the
                // circle. A circle of "" or "0" then gives the second warning.
                if (UiUtils.textEquals(s.operatorIdText, "") || UiUtils.textEquals(s.operatorIdText, "0")) {
                    String msg = s.getResources().getString(R.string.operator_not_selected);
                    AppHelper.showStatusToast(s, invalid, msg);
                } else if (circleID.equals("") || circleID.equals("0")) {
                    String msg = s.getResources().getString(R.string.circle_not_selected);
                    AppHelper.showStatusToast(s, invalid, msg);
                } else {
                    Intent plansIntent = new Intent(s, MobilePlansActivity.class);
                    UiUtils.putTextExtra(s.operatorIdText, plansIntent, "OperatorID");
                    plansIntent.putExtra("Operator", s.operatorNameText.getText().toString().trim());
                    plansIntent.putExtra("CircleID", circleID);
                    plansIntent.putExtra("Circle", circleName);
                    // The operator image is looked up by the operator id in the Service's operator
                    // list.
                    plansIntent.putExtra("OperatorImage", AppHelper.getValueForKey(s.operatorIdText.getText().toString(), s.operators));
                    plansIntent.putExtra("operator_color", s.operatorColor);
                    plansIntent.putExtra("operator_color_light", s.operatorColorLight);
                    // Uses the same request code as action 4, so both plan screens return the same
                    // way.
                    s.startActivityForResult(plansIntent, 5477);
                }
                break;
            case 4:
                final int PLAN_MODE_NONE = Service.STATE_NONE;

                EditText etNumber = null;
                // If no parameter is named "number", etNumber stays null and the click does
                // nothing.
                int numberIndex = s.findParamIndexByName("number");

                if (numberIndex > -1) {
                    LinearLayout ll = s.parameterContainer;
                    View vForm = ll.getChildAt(numberIndex);
                    etNumber = vForm.findViewById(R.id.etParam);
                }

                if (etNumber != null) {
                    if (UiUtils.textEquals(s.operatorIdText, "") || UiUtils.textEquals(s.operatorIdText, "0")) {
                        String msg = s.getResources().getString(R.string.operator_not_selected);
                        AppHelper.showStatusToast(s, invalid, msg);
                    } else if (androidx.datastore.preferences.protobuf.TextFieldUtils.textEquals(etNumber, "")) {
                        String msg = s.getResources().getString(R.string.warning_subscriber);
                        etNumber.setError(msg); etNumber.requestFocus();
                    } else if (etNumber.getText().toString().trim().length() != 10
                            || !AppHelper.isValidMobileNumber(etNumber.getText().toString().trim())) {
                        String warning = s.getResources().getString(R.string.invalid_mobile_number);
                        etNumber.setError(warning); etNumber.requestFocus();
                    } else {
                        // Only the number and the operator id are passed. The plans screen reports
                        // back under the same code as action 3.
                        Intent plansIntent = new Intent(s, PlansActivity.class);
                        plansIntent.putExtra("MobileNumber", etNumber.getText().toString().trim());
                        UiUtils.putTextExtra(s.operatorIdText, plansIntent, "OperatorID");
                        s.startActivityForResult(plansIntent, 5477);
                    }
                }
                break;
            default:
                // Any action other than 0 to 4 lands here. It opens PlanSheet with startActivity,
                // so no result comes back.
                Intent intent = new Intent(s, PlanSheet.class);
                intent.putExtra("PlanImage", s.serviceParams.planImage);
                s.startActivity(intent);
                break;
        }
    }
}
