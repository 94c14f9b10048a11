/*
 * Relays Firebase phone-verification events to a CustomerVerifyMobileOTP screen. Completion and
 * failure both clear the screen's in-progress flag, and completion passes the credential to its
 * signIn. A sent code stores the verification id and resend token on the screen, resets its
 * countdown views and starts an OtpCountdownTimer of kind 1.
 */
package app.text2;

import android.view.View;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.fennotro.CustomerVerifyMobileOTP;
import com.fennotro.R;

import app.network.AppHelper;

public final class PhoneVerificationCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    public final CustomerVerifyMobileOTP otp;

    public PhoneVerificationCallbacks(CustomerVerifyMobileOTP otp) {
        this.otp = otp;
    }

    @Override
    public void onVerificationCompleted(PhoneAuthCredential credential) {
        CustomerVerifyMobileOTP otp = this.otp;
        otp.mVerificationInProgress = false;
        otp.signIn(credential);
    }

    @Override
    public void onVerificationFailed(FirebaseException e) {
        CustomerVerifyMobileOTP otp = this.otp;
        otp.mVerificationInProgress = false;
        // Only these two failure kinds are reported to the user
        if (e instanceof FirebaseAuthInvalidCredentialsException) {
            AppHelper.showStatusToast(otp, 3, otp.getResources().getString(R.string.verification_failed));
        } else if (e instanceof FirebaseTooManyRequestsException) {
            AppHelper.showStatusToast(otp, 4, otp.getResources().getString(R.string.too_many_requests));
        }
    }

    @Override
    public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken resendingToken) {
        CustomerVerifyMobileOTP otp = this.otp;
        // The id and token are kept on the screen for later use; each new code overwrites the
        // previous pair.
        otp.verificationId = verificationId;
        otp.mResendToken = resendingToken;
        otp.countDown.setText("60");
        otp.resend.setVisibility(View.GONE);
        otp.resendViaSMS.setVisibility(View.VISIBLE);
        // Kind 1 makes the timer cast this screen to CustomerVerifyMobileOTP; otp.min is the
        // duration in milliseconds, and onFinish swaps resend and resendViaSMS back.
        new OtpCountdownTimer(otp, otp.min, 1).start();
    }
}
