/*
 * Handles failed Google Play services tasks for the login screen. Kind 0 treats the exception as
 * an ApiException and acts on its status code; every other kind only prints the stack trace.
 */
package app.text2;

import android.content.IntentSender;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.fennotro.LoginActivity;

import app.network.AppHelper;

/**
 * Handles login API failures, resolving contextual errors for the user.
 */
public final class LoginFailureListener implements OnFailureListener {
    public final int kind;
    public final LoginActivity activity;

    public LoginFailureListener(LoginActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onFailure(Exception exception) {
        switch (kind) {
        default:
            exception.printStackTrace();
            break;
        case 0:
            // Kind 0 assumes an ApiException; any other exception type throws ClassCastException
            // here.
            int statusCode = ((ApiException) exception).getStatusCode();
            switch (statusCode) {
                case CommonStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        ResolvableApiException resolvable = (ResolvableApiException) exception;
                        // Request code 100 routes the resolution result to the activity's
                        // onActivityResult. If the intent cannot be sent, a toast with status 1
                        // shows instead.
                        resolvable.startResolutionForResult(activity, 100);
                    } catch (IntentSender.SendIntentException sendIntentException) {
                        AppHelper.showStatusToast(activity, 1, activity.getResources().getString(2132018253));
                    }
                    break;
                // Status 8502 shows its string resource as a toast with status 3; any other code
                // gets no feedback.
                case 8502:
                    String msg = activity.getResources().getString(2132017596);
                    AppHelper.showStatusToast(activity, 3, msg);
                    break;
            }
            break;
    }
    }
}
