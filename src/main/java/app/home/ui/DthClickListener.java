/*
 * Handles clicks on the DTH recharge screen, choosing the action by the id given at construction.
 * Id 0 opens the operator picker and waits for its result. Id 1 validates the form and posts an
 * encrypted check of the customer number. Any other id opens the plan sheet. Each branch reads its
 * data from public fields of the DTHActivity it holds. The validation branch sets that activity's
 * requestType before sending, because the same activity is passed as the request's callback.
 */
package app.home.ui;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.EncryptedPostRequest;

import com.fennotro.home.DTHActivity;
import com.fennotro.home.PlanSheet;
import com.fennotro.home.SelectOperator;

import java.util.HashMap;

import app.network.ApiUrls;
import app.network.AppHelper;

public final class DthClickListener implements View.OnClickListener {

    public final int id;
    public final DTHActivity activity;

    public DthClickListener(DTHActivity dTHActivity, int id) {
        this.id = id;
        this.activity = dTHActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The service type is the fixed value 4. Its string form "4" goes both to the operator
        // picker and into the validate request.
        Integer num = 4;
        DTHActivity dTHActivity = this.activity;
        switch (this.id) {
            case 0:
                int state = DTHActivity.DEFAULT_STATE;
                dTHActivity.getClass();
                Intent intent = new Intent(dTHActivity, SelectOperator.class);
                intent.putExtra("OperatorList", dTHActivity.operators);
                intent.putExtra("ServiceID", num.toString());
                // Request code 9876 tags the operator picker's result when it comes back to
                // DTHActivity.
                dTHActivity.startActivityForResult(intent, 9876);
                return;
            case 1:
                Boolean bool = Boolean.TRUE;
                int state2 = DTHActivity.DEFAULT_STATE;
                // If validateRecharge returns false, nothing is sent and the click ends here.
                if (dTHActivity.validateRecharge(bool)) {
                    // Every value is passed through AppHelper.encrypt before it goes into the map:
                    // the service type, the trimmed operator id, and the customer number under
                    // "number".
                    HashMap mapU = new HashMap();
                    mapU.put("service_type", AppHelper.encrypt(num.toString()));
                    mapU.put("operator_id", AppHelper.encrypt(dTHActivity.operatorIdInput.getText().toString().trim()));
                    androidx.datastore.preferences.protobuf.TextFieldUtils.putEncrypted(dTHActivity.customerNumberInput, mapU, "number");
                    // This is set before send() because the activity also receives the response
                    // and reads requestType to know which request it was.
                    dTHActivity.requestType = dTHActivity.REQUEST_VALIDATE;
                    new EncryptedPostRequest(dTHActivity, dTHActivity, ApiUrls.DTH_VALIDATE_URL, mapU, dTHActivity, bool).send();
                }
                return;
            default:
                Intent intent2 = new Intent(dTHActivity, PlanSheet.class);
                intent2.putExtra("PlanImage", dTHActivity.planSheetText);
                dTHActivity.startActivity(intent2);
                return;
        }
    }
}
