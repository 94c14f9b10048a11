/*
 * Handles clicks on the mobile prepaid recharge screen, choosing the action by the id given at
 * construction. Id 0 opens the operator picker, 1 the circle picker, 2 the plan browser for an
 * operator and circle, 3 the plans for a typed mobile number, 4 the contact picker, and any other
 * id the plan sheet. Every branch reads the current form from public fields of the MobilePrepaid
 * activity. It then either launches another screen or reports the first unmet precondition, as a
 * toast or as an error on the number field.
 */
package app.home.ui;

import android.content.Intent;
import android.view.View;

import com.fennotro.home.MobilePlansActivity;
import com.fennotro.home.MobilePrepaid;
import com.fennotro.home.PlanSheet;
import com.fennotro.home.PlansActivity;
import com.fennotro.home.SelectCircle;
import com.fennotro.home.SelectOperator;

import java.util.ArrayList;

import app.network.AppHelper;

import app.text2.UiUtils;

import compat.ColorCompat;

import permissions.PermissionHelper;

public final class MobilePrepaidClickListener implements View.OnClickListener {

    public final int id;
    public final MobilePrepaid activity;

    public MobilePrepaidClickListener(MobilePrepaid mobilePrepaid, int id) {
        this.id = id;
        this.activity = mobilePrepaid;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MobilePrepaid mobilePrepaid = this.activity;
        switch (this.id) {
            case 0:
                int state = MobilePrepaid.DEFAULT_VALUE;
                mobilePrepaid.getClass();
                Intent intent = new Intent(mobilePrepaid, SelectOperator.class);
                intent.putExtra("OperatorList", mobilePrepaid.operatorList);
                // Unlike the DTH screen's fixed "4", the service id here is taken from the
                // activity's serviceStatus.
                intent.putExtra("ServiceID", mobilePrepaid.serviceStatus.serviceId);
                // Request code 9876 tags the operator picker's result; 1654 below does the same
                // for the circle picker.
                mobilePrepaid.startActivityForResult(intent, 9876);
                return;
            case 1:
                Intent intent2 = new Intent(mobilePrepaid, SelectCircle.class);
                intent2.putExtra("CircleList", mobilePrepaid.rechargeList);
                mobilePrepaid.startActivityForResult(intent2, 1654);
                return;
            case 2:
                // An operator id of "" or "0" counts as no operator chosen. The same test guards
                // id 3 and the plan sheet branch.
                if (UiUtils.textEquals(mobilePrepaid.operatorIdText, "") || UiUtils.textEquals(mobilePrepaid.operatorIdText, "0")) {
                    AppHelper.showStatusToast(mobilePrepaid, 3, mobilePrepaid.getResources().getString(2132018017));
                    return;
                }
                // A circle is also required, with "" and "0" again meaning none. The operator
                // check runs first, so at most one toast appears per click.
                if (UiUtils.textEquals(mobilePrepaid.circleIdText, "") || UiUtils.textEquals(mobilePrepaid.circleIdText, "0")) {
                    AppHelper.showStatusToast(mobilePrepaid, 3, mobilePrepaid.getResources().getString(2132018011));
                    return;
                }
                Intent intent3 = new Intent(mobilePrepaid, MobilePlansActivity.class);
                UiUtils.putTextExtra(mobilePrepaid.operatorIdText, intent3, "OperatorID");
                intent3.putExtra("Operator", mobilePrepaid.operatorNameInput.getText().toString().trim());
                UiUtils.putTextExtra(mobilePrepaid.circleIdText, intent3, "CircleID");
                intent3.putExtra("Circle", mobilePrepaid.circleNameInput.getText().toString().trim());
                ArrayList arrayList = mobilePrepaid.operatorList;
                // OperatorImage is taken from operatorList by the selected operator id. The
                // operator's light color is sent only to the plan browser, not to the number-based
                // plans screen below.
                intent3.putExtra("OperatorImage", AppHelper.getValueForKey(mobilePrepaid.operatorIdText.getText().toString(), arrayList));
                intent3.putExtra("operator_color", mobilePrepaid.operatorColor);
                intent3.putExtra("operator_color_light", mobilePrepaid.operatorColorLight);
                // Both plan screens use request code 5477, so their results cannot be told apart
                // by request code alone.
                mobilePrepaid.startActivityForResult(intent3, 5477);
                return;
            case 3:
                if (UiUtils.textEquals(mobilePrepaid.operatorIdText, "") || UiUtils.textEquals(mobilePrepaid.operatorIdText, "0")) {
                    AppHelper.showStatusToast(mobilePrepaid, 3, mobilePrepaid.getResources().getString(2132018017));
                    return;
                } else if (androidx.datastore.preferences.protobuf.TextFieldUtils.textEquals(mobilePrepaid.mobileNumberInput, "")) {
                    mobilePrepaid.mobileNumberInput.setError(mobilePrepaid.getResources().getString(2132017974));
                    mobilePrepaid.mobileNumberInput.requestFocus();
                    return;
                } else if (mobilePrepaid.mobileNumberInput.getText().toString().trim().length() == 10 && AppHelper.isValidMobileNumber(mobilePrepaid.mobileNumberInput.getText().toString().trim())) {
                    Intent intent4 = new Intent(mobilePrepaid, PlansActivity.class);
                    intent4.putExtra("MobileNumber", mobilePrepaid.mobileNumberInput.getText().toString().trim());
                    UiUtils.putTextExtra(mobilePrepaid.operatorIdText, intent4, "OperatorID");
                    intent4.putExtra("Operator", mobilePrepaid.operatorNameInput.getText().toString().trim());
                    ArrayList arrayList2 = mobilePrepaid.operatorList;
                    intent4.putExtra("OperatorImage", AppHelper.getValueForKey(mobilePrepaid.operatorIdText.getText().toString(), arrayList2));
                    intent4.putExtra("operator_color", mobilePrepaid.operatorColor);
                    mobilePrepaid.startActivityForResult(intent4, 5477);
                    return;
                } else {
                    mobilePrepaid.mobileNumberInput.setError(mobilePrepaid.getResources().getString(2132018001));
                    mobilePrepaid.mobileNumberInput.requestFocus();
                    return;
                }
            case 4:
                // A result other than 0 is treated as not granted. READ_CONTACTS is then requested
                // under code 6571 and the picker is not opened on this click.
                if (ColorCompat.checkSelfPermission(mobilePrepaid, "android.permission.READ_CONTACTS") != 0) {
                    if (PermissionHelper.shouldShowRationale(mobilePrepaid, "android.permission.READ_CONTACTS")) {
                        PermissionHelper.requestPermissions(mobilePrepaid, new String[]{"android.permission.READ_CONTACTS"}, 6571);
                        return;
                    } else {
                        PermissionHelper.requestPermissions(mobilePrepaid, new String[]{"android.permission.READ_CONTACTS"}, 6571);
                        return;
                    }
                }
                int state2 = MobilePrepaid.DEFAULT_VALUE;
                // Reached only when the permission check above returned 0.
                mobilePrepaid.pickContact();
                return;
            default:
                // The plan sheet needs only an operator; no circle or number is checked before
                // opening it.
                if (UiUtils.textEquals(mobilePrepaid.operatorIdText, "") || UiUtils.textEquals(mobilePrepaid.operatorIdText, "0")) {
                    AppHelper.showStatusToast(mobilePrepaid, 3, mobilePrepaid.getResources().getString(2132018017));
                    return;
                }
                Intent intent5 = new Intent(mobilePrepaid, PlanSheet.class);
                intent5.putExtra("PlanImage", mobilePrepaid.planSheetUrl);
                mobilePrepaid.startActivity(intent5);
                return;
        }
    }
}
