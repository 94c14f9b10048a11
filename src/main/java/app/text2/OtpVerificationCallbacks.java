/*
 * Carries Firebase phone-verification events into the registration OTP screen, using that screen's
 * public fields as the shared state. When the SMS is sent, it stores the verification ID and
 * resend token and starts the resend countdown. Automatic retrieval signs in directly, and a
 * failure clears the in-progress flag and may show a toast.
 */
package app.text2;

import android.content.res.Resources;
import android.view.View;

import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.fennotro.UserRegVerifyOTP;

import app.network.AppHelper;

// Firebase OTP verification callbacks
public final class OtpVerificationCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {

    /**
     * Screen whose fields and views every callback reads and writes.
     */
    public final UserRegVerifyOTP activity;

    public OtpVerificationCallbacks(UserRegVerifyOTP activity) {
        this.activity = activity;
    }

    // SMS sent — store verification ID and start countdown
    @Override
    public final void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken resendToken) {
        // Both values are stored on the screen rather than here, so the screen's own code can use
        // them after this callback returns.
        activity.verificationId = verificationId;
        activity.resendToken = resendToken;

        activity.timerText.setText("60");
        activity.statusText.setVisibility(View.GONE);
        activity.resendLayout.setVisibility(View.VISIBLE);

        // The countdown length comes from the screen's resendTimeoutMillis, while the label above
        // always starts at "60" whatever that value is.
        new OtpCountdownTimer(activity, activity.resendTimeoutMillis, 2).start();
    }

    // Auto-retrieval completed (device received SMS automatically)
    @Override
    public final void onVerificationCompleted(PhoneAuthCredential credential) {
        activity.verifyInProgress = false;
        activity.signInWithCredential(credential);
    }

    // Verification failed
    @Override
    public final void onVerificationFailed(FirebaseException e) {
        activity.verifyInProgress = false;
        Resources resources = activity.getResources();
        // Only invalid-credential and too-many-requests failures show a toast; any other
        // FirebaseException just clears the flag with no message.
        if (e instanceof FirebaseAuthInvalidCredentialsException) {
            AppHelper.showStatusToast(activity, 3, resources.getString(2132017669));
        } else if (e instanceof FirebaseTooManyRequestsException) {
            AppHelper.showStatusToast(activity, 4, resources.getString(2132017326));
        }
    }
}
