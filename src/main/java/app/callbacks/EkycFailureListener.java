/*
 * Reacts to a failed Google Play services task for the eKYC verification screen. Mode 0 handles
 * API status codes, and every other mode only prints the stack trace.
 */
package app.callbacks;

import android.content.IntentSender;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.fennotro.profile.EKYCVerification;

import base.BaseActivity;

import app.network.AppHelper;

public final class EkycFailureListener implements OnFailureListener {
    public final int mode;
    public final EKYCVerification verification;

    public EkycFailureListener(EKYCVerification eKYCVerification, int i) {
        this.mode = i;
        this.verification = eKYCVerification;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        switch (this.mode) {
            case 0:
                // Mode 0 assumes an ApiException; any other exception type fails here with
                // ClassCastException.
                int apiExceptionStatusCode = ((ApiException) exc).getStatusCode();
                BaseActivity activity = this.verification;
                if (apiExceptionStatusCode != 6) {
                    if (apiExceptionStatusCode == 8502) {
                        AppHelper.showStatusToast(activity, 3, activity.getResources().getString(2132017596));
                        break;
                    }
                } else {
                    // Status 6 launches the resolution the exception carries, with request code 1,
                    // so the outcome returns to the activity's onActivityResult. If the intent
                    // can't be sent, a toast is shown instead.
                    try {
                        ((ResolvableApiException) exc).startResolutionForResult(activity, 1);
                        break;
                    } catch (IntentSender.SendIntentException unused) {
                        AppHelper.showStatusToast(activity, 1, activity.getResources().getString(2132018253));
                        return;
                    }
                }
                // Any status other than 6 and 8502 is dropped without feedback.
                break;
            default:
                exc.printStackTrace();
                return;
        }
    }
}
