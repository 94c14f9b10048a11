/*
 * Checks the four-digit MPIN typed on EnterPIN and sends it, encrypted, to the PIN endpoint; as an
 * ActionHandler it only closes the dialog.
 */
package app.text2;

import androidx.appcompat.widget.EncryptedPostRequest;

import app.network.ApiUrls;
import app.network.AppHelper;
import dialogs.ActionCallback;
import dialogs.ActionHandler;
import com.mukesh.OnOtpCompletionListener;

import com.fennotro.EnterPIN;
import com.fennotro.R;

import java.util.HashMap;

public final class PinSubmitHandler implements OnOtpCompletionListener, ActionHandler {

    public final EnterPIN activity;

    public PinSubmitHandler(EnterPIN activity) {
        this.activity = activity;
    }

    @Override
    public final void onOtpCompleted(String code) {
        // The code argument is ignored, and the text is re-read from otpView and trimmed. For
        // example, " 1234 " becomes "1234" and passes, while "123" fails.
        EnterPIN activity = this.activity;
        Boolean valid;
        // The empty test is also covered by the length test; any trimmed length other than 4 shows
        // the toast and returns focus to the field.
        if (activity.otpView.getText().toString().trim().equals("") || activity.otpView.getText().toString().trim().length() != 4) {
            valid = false;
            AppHelper.showStatusToast(activity, 3, activity.getResources().getString(R.string.please_enter_4_digit_mpin));
            activity.otpView.requestFocus();
        } else {
            valid = true;
        }

        if (valid) {
            // requestType is set before sending, so the activity, which receives the response, can
            // tell it is a PIN check.
            activity.requestType = activity.verifyRequestType;
            HashMap<String, String> hashMap = new HashMap<>();
            // The trimmed PIN goes through AppHelper.encrypt before it is stored under the "pin"
            // key.
            String pin = AppHelper.encrypt(activity.otpView.getText().toString().trim());
            hashMap.put("pin", pin);
            new EncryptedPostRequest(activity, activity, ApiUrls.pinUrl, hashMap, activity, true).send();
        }
    }

    @Override
    public final void accept(ActionCallback callback) {
        callback.dismiss();
    }
}
