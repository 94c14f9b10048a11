/*
 * Handles Firebase phone-verification events while the user changes their mobile number, writing
 * each result back into the UpdateMobileNumberOTP screen it wraps.
 */
package app.callbacks;

import android.view.View;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.fennotro.profile.UpdateMobileNumberOTP;

import app.text2.OtpCountdownTimer;

import app.network.AppHelper;

public final class UpdateMobileOtpCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    public final UpdateMobileNumberOTP otpScreen;

    public UpdateMobileOtpCallbacks(UpdateMobileNumberOTP screen) {
        this.otpScreen = screen;
    }

    /**
     * Keeps the verification id and resend token on the screen so a typed code can be checked and
     * a new code requested. It then hides the verify prompt, shows the OTP input, resets the
     * resend label to "60" and starts a countdown over resendTimeoutMillis.
     */
    @Override
    public final void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
        UpdateMobileNumberOTP screen = this.otpScreen;
        screen.verificationId = verificationId;
        screen.resendToken = token;
        screen.resendText.setText("60");
        screen.verifyText.setVisibility(View.GONE);
        screen.otpLayout.setVisibility(View.VISIBLE);
        new OtpCountdownTimer(screen, screen.resendTimeoutMillis, 8).start();
    }

    /**
     * Runs when verification finishes without manual code entry. It clears the in-progress flag
     * and passes the credential straight to the screen's signIn.
     */
    @Override
    public final void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
        UpdateMobileNumberOTP screen = this.otpScreen;
        screen.verifyInProgress = false;
        screen.signIn(phoneAuthCredential);
    }

    /**
     * Every failure clears the in-progress flag. Only invalid-credential and too-many-requests
     * errors show a toast, so other failures leave the screen unchanged apart from that flag.
     */
    @Override
    public final void onVerificationFailed(FirebaseException exception) {
        UpdateMobileNumberOTP screen = this.otpScreen;
        screen.verifyInProgress = false;
        if (exception instanceof FirebaseAuthInvalidCredentialsException) {
            AppHelper.showStatusToast(screen, 3, screen.getResources().getString(2132017669));
        } else if (exception instanceof FirebaseTooManyRequestsException) {
            AppHelper.showStatusToast(screen, 4, screen.getResources().getString(2132017326));
        }
    }
}
