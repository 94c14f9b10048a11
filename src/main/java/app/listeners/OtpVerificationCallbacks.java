/*
 * Receives phone-number verification events from Firebase and updates the OTP screen for each. A
 * sent code stores the verification id and resend token on the activity and starts the countdown;
 * automatic verification signs in directly; a failure clears the in-progress flag and, for two
 * known failure types, shows a toast.
 */
package app.listeners;

import android.content.res.Resources;
import android.view.View;

import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.fennotro.settings.VerifyFirebaseMobileOTP;

import app.network.AppHelper;
import app.text2.OtpCountdownTimer;

public final class OtpVerificationCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
   public final VerifyFirebaseMobileOTP otpActivity;

   public OtpVerificationCallbacks(VerifyFirebaseMobileOTP otpActivity) {
      super();
      this.otpActivity = otpActivity;
   }

   @Override
   public final void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken resendToken) {
      VerifyFirebaseMobileOTP activity = this.otpActivity;
      // Both values are kept on the activity so later steps there can use this verification
      // session.
      activity.verificationId = verificationId;
      activity.resendToken = resendToken;
      // The resend label is reset to 60 for each new code.
      activity.resendText.setText("60");
      activity.statusText.setVisibility(View.GONE);
      // The status text is hidden and the loading layout shown while the countdown runs.
      activity.loadingLayout.setVisibility(View.VISIBLE);
      (new OtpCountdownTimer(activity, activity.timeoutMillis, 10)).start();
   }

   @Override
   public final void onVerificationCompleted(final PhoneAuthCredential credential) {
      VerifyFirebaseMobileOTP activity = this.otpActivity;
      // The flag is cleared before signing in, so the activity no longer treats verification as
      // pending once the credential arrives.
      activity.verifyInProgress = false;
      activity.signIn(credential);
   }

   @Override
   public final void onVerificationFailed(final FirebaseException exception) {
      VerifyFirebaseMobileOTP activity = this.otpActivity;
      activity.verifyInProgress = false;
      Integer status;
      Resources resources;
      int messageId;
      if(exception instanceof FirebaseAuthInvalidCredentialsException){
         status = 3;
         resources = activity.getResources();
         messageId = 2132017669;
      } else {
         // Failures other than invalid credentials or too many requests return here without a
         // toast; only the in-progress flag has changed.
         if(!(exception instanceof FirebaseTooManyRequestsException)) {
            return;
         }

         status = 4;
         resources = activity.getResources();
         messageId = 2132017326;
      }

      AppHelper.showStatusToast(activity, status, resources.getString(messageId));
   }
}
