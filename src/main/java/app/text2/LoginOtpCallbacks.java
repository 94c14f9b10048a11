/*
 * Receives Firebase phone-verification events for the login OTP screen and writes their results
 * back into that screen's public fields. Automatic completion and failure both clear
 * verifyInProgress, and completion signs in straight away with the delivered credential.
 * onCodeSent stores the verification id and resend token that a later manual code entry needs,
 * then swaps the resend button for the timer layout and starts a countdown of resendTimeoutMillis.
 */
package app.text2;

import android.view.View;

import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.fennotro.R;
import com.fennotro.VerifyLoginOTP;

import app.network.AppHelper;

public final class LoginOtpCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    public final VerifyLoginOTP otpScreen;

    public LoginOtpCallbacks(VerifyLoginOTP screen) {
        this.otpScreen = screen;
    }

    @Override
    public final void onVerificationCompleted(PhoneAuthCredential credential) {
        otpScreen.verifyInProgress = false;
        otpScreen.signInWithPhoneAuthCredential(credential);
    }

    @Override
    public final void onVerificationFailed(FirebaseException e) {
        otpScreen.verifyInProgress = false;
        // Only invalid-credential and too-many-request failures show a toast, each with its own
        // status level. Any other FirebaseException ends the verification without a message.
        if (e instanceof FirebaseAuthInvalidCredentialsException) {
            AppHelper.showStatusToast(otpScreen, 3, otpScreen.getResources().getString(R.string.invalid_otp));
        } else if (e instanceof FirebaseTooManyRequestsException) {
            AppHelper.showStatusToast(otpScreen, 4, otpScreen.getResources().getString(R.string.error_occurred_try_again));
        }
    }

    @Override
    public final void onCodeSent(String vid, PhoneAuthProvider.ForceResendingToken token) {
        VerifyLoginOTP s = otpScreen;
        s.verificationId = vid;
        s.resendToken = token;
        s.timerText.setText("60");
        s.resendButton.setVisibility(View.GONE);
        s.timerLayout.setVisibility(View.VISIBLE);
        new OtpCountdownTimer(s, s.resendTimeoutMillis, 4).start();
    }
}
