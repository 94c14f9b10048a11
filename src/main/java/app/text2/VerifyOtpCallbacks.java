/*
 * Receives Firebase phone-verification events for the VerifyOTP screen and stores their results in
 * its public fields. Completion clears verifyInProgress and signs in at once, and failure also
 * clears it. onCodeSent keeps the verification id and resend token for building a credential
 * later, hides the resend text, shows the OTP layout and starts a countdown of timeoutMillis.
 */
package app.text2;

import android.view.View;

import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.fennotro.R;
import com.fennotro.VerifyOTP;

import app.network.AppHelper;

public final class VerifyOtpCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    public final VerifyOTP otpScreen;

    public VerifyOtpCallbacks(VerifyOTP screen) {
        this.otpScreen = screen;
    }

    @Override
    public final void onVerificationCompleted(PhoneAuthCredential credential) {
        otpScreen.verifyInProgress = false;
        otpScreen.signIn(credential);
    }

    @Override
    public final void onVerificationFailed(FirebaseException e) {
        otpScreen.verifyInProgress = false;
        // Only invalid-credential and too-many-request failures produce a toast. Other
        // FirebaseExceptions just clear the in-progress flag.
        if (e instanceof FirebaseAuthInvalidCredentialsException) {
            AppHelper.showStatusToast(otpScreen, 3, otpScreen.getResources().getString(R.string.invalid_otp));
        } else if (e instanceof FirebaseTooManyRequestsException) {
            AppHelper.showStatusToast(otpScreen, 4, otpScreen.getResources().getString(R.string.error_occurred_try_again));
        }
    }

    @Override
    public final void onCodeSent(String vid, PhoneAuthProvider.ForceResendingToken token) {
        VerifyOTP s = otpScreen;
        s.verificationId = vid;
        s.resendToken = token;
        s.timerText.setText("60");
        s.resendText.setVisibility(View.GONE);
        s.otpLayout.setVisibility(View.VISIBLE);
        new OtpCountdownTimer(s, s.timeoutMillis, 6).start();
    }
}
