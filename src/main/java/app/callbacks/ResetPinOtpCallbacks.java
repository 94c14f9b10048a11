/*
 * Handles Firebase phone-verification events during a PIN reset, writing each result back into the
 * ResetPINVerifyOTP screen it wraps.
 */
package app.callbacks;

import android.view.View;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.fennotro.profile.ResetPINVerifyOTP;

import app.text2.OtpCountdownTimer;

import app.network.AppHelper;

public final class ResetPinOtpCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    public final ResetPINVerifyOTP otpScreen;

    public ResetPinOtpCallbacks(ResetPINVerifyOTP screen) {
        this.otpScreen = screen;
    }

    /**
     * Stores the verification id and resend token on the screen for later code entry and
     * resending. It then swaps the verify prompt for the OTP input, resets the resend label to
     * "60" and starts a countdown over the screen's resendTimeoutMillis.
     */
    @Override
    public final void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
        ResetPINVerifyOTP screen = this.otpScreen;
        screen.verificationId = verificationId;
        screen.resendToken = token;
        screen.resendText.setText("60");
        screen.verifyText.setVisibility(View.GONE);
        screen.otpLayout.setVisibility(View.VISIBLE);
        new OtpCountdownTimer(screen, screen.resendTimeoutMillis, 7).start();
    }

    /**
     * Runs when verification finishes without manual code entry. It clears the in-progress flag
     * before handing the credential to the screen's signIn.
     */
    @Override
    public final void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
        ResetPINVerifyOTP screen = this.otpScreen;
        screen.verifyInProgress = false;
        screen.signIn(phoneAuthCredential);
    }

    /**
     * Clears the in-progress flag on every failure, but shows a toast only for invalid credentials
     * or too many requests. Any other exception type ends without a message.
     */
    @Override
    public final void onVerificationFailed(FirebaseException exception) {
        ResetPINVerifyOTP screen = this.otpScreen;
        screen.verifyInProgress = false;
        if (exception instanceof FirebaseAuthInvalidCredentialsException) {
            AppHelper.showStatusToast(screen, 3, screen.getResources().getString(2132017669));
        } else if (exception instanceof FirebaseTooManyRequestsException) {
            AppHelper.showStatusToast(screen, 4, screen.getResources().getString(2132017326));
        }
    }
}
