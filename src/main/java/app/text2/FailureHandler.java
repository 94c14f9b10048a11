/*
 * Routes a failed Google Play services task to one of several reactions, chosen by an integer kind
 * fixed at construction, with the target object supplying whatever that reaction needs. Kind 1
 * logs a SafetyNet failure and then asks the MainActivity target to run its root check. Kinds 4 to
 * 8 handle location-settings failures for five AEPS screens, either launching the system
 * resolution dialog or showing a status toast. Every other kind, including any value outside 0 to
 * 16, just prints the stack trace. Pairing each kind with the right target type is the caller's
 * job, since each branch casts the target without checking.
 */
package app.text2;

import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.fennotro.MainActivity;
import com.fennotro.R;
import com.fennotro.banking.aeps.AEPSActivity;
import com.fennotro.banking.aeps.AEPSAddBeneficiary;
import com.fennotro.banking.aeps.AEPSLogin;
import com.fennotro.banking.aeps.AEPSLogin2FA;
import com.fennotro.banking.aeps.AEPSSettlement;
import app.network.AppHelper;
import base.BaseActivity;

public final class FailureHandler implements OnFailureListener {
    /**
     * Kind 1 needs a MainActivity here, and kinds 4 to 8 each need one specific AEPS activity; any
     * other type makes the cast in that branch throw ClassCastException. Other kinds never read
     * it, so any value, null included, works for them.
     */
    public final Object target;
    /**
     * Selects the branch in onFailure; being final, it makes one instance always react the same
     * way.
     */
    public final int kind;

    public FailureHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFailure(Exception exc) {
        int kind = this.kind;
        // Status values handed to AppHelper.showStatusToast and shared by all five location
        // branches. The first goes with a settings change that cannot be made, the second with a
        // resolution dialog that could not be started.
        Integer locationFailedStatus = 3;
        Integer resolutionFailedStatus = 1;
        Object obj = this.target;
        switch (kind) {
            // Kinds 0, 2 and 3 only print the stack trace and return.
            case 0:
                exc.printStackTrace();
                return;
            case 1:
                String message;
                String tag;
                // An ApiException carries a numeric status, so its log line names that status
                // through CommonStatusCodes. For example, status 7 with message "timeout" becomes
                // "Error: NETWORK_ERROR: timeout" under the tag SafetyNetApiException. Any other
                // exception logs its plain message instead.
                if (exc instanceof ApiException) {
                    ApiException apiException = (ApiException) exc;
                    message = "Error: " + CommonStatusCodes.getStatusCodeString(apiException.getStatusCode()) + ": " + apiException.getStatusMessage();
                    tag = "SafetyNetApiException";
                } else {
                    message = "ERROR! " + exc.getMessage();
                    tag = "SafetyNetError";
                }
                Log.d(tag, message);
                // The root check runs after either kind of failure, so a failed SafetyNet call
                // still leads into MainActivity's own check instead of ending the flow.
                MainActivity.checkRootAccess((MainActivity) obj);
                return;
            case 2:
                exc.printStackTrace();
                return;
            case 3:
                exc.printStackTrace();
                return;
            case 4:
                // Kinds 4 to 8 assume the failure is an ApiException; any other exception type
                // throws ClassCastException before a branch is chosen. Status codes other than 6
                // and 8502 fail both tests and are dropped without any message.
                int statusCode = ((ApiException) exc).getStatusCode();
                // 6 = resolution required, 8502 = location settings unavailable
                if (statusCode != 6) {
                    // The settings cannot be changed from here, so the user only sees a toast with
                    // the failed_to_get_Rural_Location string.
                    if (statusCode == 8502) {
                        BaseActivity activity1 = (AEPSActivity) obj;
                        String message2 = activity1.getResources().getString(R.string.failed_to_get_Rural_Location);
                        AppHelper.showStatusToast(activity1, locationFailedStatus, message2);
                    }
                } else {
                    // Status 6 expects a ResolvableApiException. startResolutionForResult shows
                    // the system dialog and delivers its outcome to this activity's
                    // onActivityResult with request code 100.
                    try {
                        ((ResolvableApiException) exc).startResolutionForResult((AEPSActivity) obj, 100);
                    } catch (IntentSender.SendIntentException ignored) {
                        // Reached only when the resolution intent could not be sent; the
                        // could_not_start_Rural_Location_request string is shown in place of the
                        // dialog.
                        BaseActivity activity2 = (AEPSActivity) obj;
                        String message3 = activity2.getResources().getString(R.string.could_not_start_Rural_Location_request_Please_enable_location_on_your_device);
                        AppHelper.showStatusToast(activity2, resolutionFailedStatus, message3);
                    }
                }
                return;
            // Same handling as kind 4, with AEPSAddBeneficiary as the type for the cast, the
            // toasts and the resolution result.
            case 5:
                int statusCode2 = ((ApiException) exc).getStatusCode();
                if (statusCode2 != 6) {
                    if (statusCode2 == 8502) {
                        BaseActivity activity3 = (AEPSAddBeneficiary) obj;
                        String message4 = activity3.getResources().getString(R.string.failed_to_get_Rural_Location);
                        AppHelper.showStatusToast(activity3, locationFailedStatus, message4);
                    }
                } else {
                    try {
                        ((ResolvableApiException) exc).startResolutionForResult((AEPSAddBeneficiary) obj, 100);
                    } catch (IntentSender.SendIntentException ignored2) {
                        BaseActivity activity4 = (AEPSAddBeneficiary) obj;
                        String message5 = activity4.getResources().getString(R.string.could_not_start_Rural_Location_request_Please_enable_location_on_your_device);
                        AppHelper.showStatusToast(activity4, resolutionFailedStatus, message5);
                    }
                }
                return;
            // Same handling as kind 4, with AEPSLogin as the target type.
            case 6:
                int statusCode3 = ((ApiException) exc).getStatusCode();
                if (statusCode3 != 6) {
                    if (statusCode3 == 8502) {
                        BaseActivity activity5 = (AEPSLogin) obj;
                        String message6 = activity5.getResources().getString(R.string.failed_to_get_Rural_Location);
                        AppHelper.showStatusToast(activity5, locationFailedStatus, message6);
                    }
                } else {
                    try {
                        ((ResolvableApiException) exc).startResolutionForResult((AEPSLogin) obj, 100);
                    } catch (IntentSender.SendIntentException ignored3) {
                        BaseActivity activity6 = (AEPSLogin) obj;
                        String message7 = activity6.getResources().getString(R.string.could_not_start_Rural_Location_request_Please_enable_location_on_your_device);
                        AppHelper.showStatusToast(activity6, resolutionFailedStatus, message7);
                    }
                }
                return;
            // Same handling as kind 4, with AEPSLogin2FA as the target type.
            case 7:
                int statusCode4 = ((ApiException) exc).getStatusCode();
                if (statusCode4 != 6) {
                    if (statusCode4 == 8502) {
                        BaseActivity activity7 = (AEPSLogin2FA) obj;
                        String message8 = activity7.getResources().getString(R.string.failed_to_get_Rural_Location);
                        AppHelper.showStatusToast(activity7, locationFailedStatus, message8);
                    }
                } else {
                    try {
                        ((ResolvableApiException) exc).startResolutionForResult((AEPSLogin2FA) obj, 100);
                    } catch (IntentSender.SendIntentException ignored4) {
                        BaseActivity activity8 = (AEPSLogin2FA) obj;
                        String message9 = activity8.getResources().getString(R.string.could_not_start_Rural_Location_request_Please_enable_location_on_your_device);
                        AppHelper.showStatusToast(activity8, resolutionFailedStatus, message9);
                    }
                }
                return;
            // Same handling as kind 4, with AEPSSettlement as the target type.
            case 8:
                int statusCode5 = ((ApiException) exc).getStatusCode();
                if (statusCode5 != 6) {
                    if (statusCode5 == 8502) {
                        BaseActivity activity9 = (AEPSSettlement) obj;
                        String message10 = activity9.getResources().getString(R.string.failed_to_get_Rural_Location);
                        AppHelper.showStatusToast(activity9, locationFailedStatus, message10);
                    }
                } else {
                    try {
                        ((ResolvableApiException) exc).startResolutionForResult((AEPSSettlement) obj, 100);
                    } catch (IntentSender.SendIntentException ignored5) {
                        BaseActivity activity10 = (AEPSSettlement) obj;
                        String message11 = activity10.getResources().getString(R.string.could_not_start_Rural_Location_request_Please_enable_location_on_your_device);
                        AppHelper.showStatusToast(activity10, resolutionFailedStatus, message11);
                    }
                }
                return;
            // Kinds 9 to 16 behave exactly like the default branch, printing the stack trace and
            // returning.
            case 9:
                exc.printStackTrace();
                return;
            case 10:
                exc.printStackTrace();
                return;
            case 11:
                exc.printStackTrace();
                return;
            case 12:
                exc.printStackTrace();
                return;
            case 13:
                exc.printStackTrace();
                return;
            case 14:
                exc.printStackTrace();
                return;
            case 15:
                exc.printStackTrace();
                return;
            case 16:
                exc.printStackTrace();
                return;
            default:
                exc.printStackTrace();
                return;
        }
    }
}
