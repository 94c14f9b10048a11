/*
 * Drives the resend countdown for a set of OTP screens using a single CountDownTimer subclass.
 * kind chooses which screen class target is cast to. onTick writes the whole seconds left into
 * that screen's countdown label about once a second. onFinish writes "60" into the label and swaps
 * the visibility of two of the screen's views. The caller must pass a kind that matches the
 * runtime class of target, or the casts fail, and it must call start(), as
 * PhoneVerificationCallbacks does with kind 1.
 */
package app.text2;

import android.os.CountDownTimer;
import android.view.View;

import base.BaseActivity;

import com.fennotro.CustomerVerifyEmailOTP;
import com.fennotro.CustomerVerifyMobileOTP;
import com.fennotro.UserRegVerifyOTP;
import com.fennotro.VerifyLoginEmailOTP;
import com.fennotro.VerifyLoginOTP;
import com.fennotro.VerifyMobileOTPNormal;
import com.fennotro.VerifyOTP;
import com.fennotro.profile.ResetPINVerifyOTP;
import com.fennotro.profile.UpdateMobileNumberOTP;
import com.fennotro.settings.VerifyEmailOTP;
import com.fennotro.settings.VerifyFirebaseMobileOTP;

// Resend countdown shared by the OTP screens; kind selects the screen.
public final class OtpCountdownTimer extends CountDownTimer {
    /**
     * Picks the branch in both callbacks: 0 to 9 have their own cases, and any other value takes
     * the default branch, which treats target as a VerifyFirebaseMobileOTP.
     */
    public final int kind;
    /**
     * Screen whose views are updated; its runtime class must match kind, otherwise the cast in
     * onTick or onFinish throws ClassCastException.
     */
    public final BaseActivity target;

    /**
     * duration is in milliseconds and comes from the screen's own timeout field, e.g.
     * CustomerVerifyMobileOTP.min for kind 1.
     */
    public OtpCountdownTimer(BaseActivity target, long duration, int kind) {
        // A 1000 ms interval gives about one onTick per second, which is what lets the label step
        // down in whole seconds.
        super(duration, 1000);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onFinish() {
        // Each branch writes the countdown label, then hides one view and shows another; for kind
        // 1 this reverses the swap made in PhoneVerificationCallbacks.onCodeSent.
        switch (kind) {
            // Also reached for every kind outside 0 to 9, so a wrong kind surfaces as a
            // ClassCastException on the cast below.
            default:
                VerifyFirebaseMobileOTP vfmo = (VerifyFirebaseMobileOTP) target;
                // The label first gets the timeout in whole seconds and is then overwritten with
                // "60", so "60" is what stays visible after the timer ends.
                vfmo.resendText.setText(String.valueOf(vfmo.timeoutMillis / 1000));
                vfmo.resendText.setText("60");
                // When the countdown ends, the countdown area is hidden and the resend
                // control is shown.
                vfmo.loadingLayout.setVisibility(View.GONE);
                vfmo.statusText.setVisibility(View.VISIBLE);
                return;
            // Kind 1 is the one PhoneVerificationCallbacks starts: resendViaSMS is hidden and
            // resend shown, the opposite of the state onCodeSent sets.
            case 1:
                CustomerVerifyMobileOTP cvmo = (CustomerVerifyMobileOTP) target;
                cvmo.countDown.setText(String.valueOf(cvmo.min / 1000));
                cvmo.countDown.setText("60");
                cvmo.resendViaSMS.setVisibility(View.GONE);
                cvmo.resend.setVisibility(View.VISIBLE);
                return;
            case 2:
                UserRegVerifyOTP urvo = (UserRegVerifyOTP) target;
                urvo.timerText.setText(String.valueOf(urvo.resendTimeoutMillis / 1000));
                urvo.timerText.setText("60");
                urvo.resendLayout.setVisibility(View.GONE);
                urvo.statusText.setVisibility(View.VISIBLE);
                return;
            case 3:
                VerifyLoginEmailOTP vleo = (VerifyLoginEmailOTP) target;
                vleo.timerText.setText(String.valueOf(vleo.countdownMillis / 1000));
                vleo.timerText.setText("60");
                vleo.timerLayout.setVisibility(View.GONE);
                vleo.resendButton.setVisibility(View.VISIBLE);
                return;
            case 4:
                VerifyLoginOTP vlo = (VerifyLoginOTP) target;
                vlo.timerText.setText(String.valueOf(vlo.resendTimeoutMillis / 1000));
                vlo.timerText.setText("60");
                vlo.timerLayout.setVisibility(View.GONE);
                vlo.resendButton.setVisibility(View.VISIBLE);
                return;
            case 5:
                VerifyMobileOTPNormal vmon = (VerifyMobileOTPNormal) target;
                vmon.timerText.setText(String.valueOf(vmon.countdownMillis / 1000));
                vmon.timerText.setText("60");
                vmon.resendLayout.setVisibility(View.GONE);
                vmon.resendButton.setVisibility(View.VISIBLE);
                return;
            case 6:
                VerifyOTP vo = (VerifyOTP) target;
                vo.timerText.setText(String.valueOf(vo.timeoutMillis / 1000));
                vo.timerText.setText("60");
                vo.otpLayout.setVisibility(View.GONE);
                vo.resendText.setVisibility(View.VISIBLE);
                return;
            case 7:
                ResetPINVerifyOTP rpvo = (ResetPINVerifyOTP) target;
                rpvo.resendText.setText(String.valueOf(rpvo.resendTimeoutMillis / 1000));
                rpvo.resendText.setText("60");
                rpvo.otpLayout.setVisibility(View.GONE);
                rpvo.verifyText.setVisibility(View.VISIBLE);
                return;
            case 8:
                UpdateMobileNumberOTP umno = (UpdateMobileNumberOTP) target;
                umno.resendText.setText(String.valueOf(umno.resendTimeoutMillis / 1000));
                umno.resendText.setText("60");
                umno.otpLayout.setVisibility(View.GONE);
                umno.verifyText.setVisibility(View.VISIBLE);
                return;
            case 9:
                VerifyEmailOTP veo = (VerifyEmailOTP) target;
                veo.timerText.setText(String.valueOf(veo.resendDelay / 1000));
                veo.timerText.setText("60");
                veo.resendLayout.setVisibility(View.GONE);
                veo.resendText.setVisibility(View.VISIBLE);
                return;
            // Kind 0 comes last but a switch matches by value, so the order of cases does not
            // change which branch runs.
            case 0:
                CustomerVerifyEmailOTP cveo = (CustomerVerifyEmailOTP) target;
                cveo.countDown.setText(String.valueOf(cveo.min / 1000));
                cveo.countDown.setText("60");
                cveo.resendViaEmail.setVisibility(View.GONE);
                cveo.resend.setVisibility(View.VISIBLE);
                return;
        }
    }

    /**
     * Integer division truncates, so a tick with 59,999 ms left shows "59".
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // Writes to the same label that onFinish resets, so each case here must stay paired with
        // the case of the same kind above.
        switch (kind) {
            default:
                ((VerifyFirebaseMobileOTP) target).resendText.setText(String.valueOf(millisUntilFinished / 1000));
                return;
            case 1:
                ((CustomerVerifyMobileOTP) target).countDown.setText(String.valueOf(millisUntilFinished / 1000));
                return;
            case 2:
                ((UserRegVerifyOTP) target).timerText.setText(String.valueOf(millisUntilFinished / 1000));
                return;
            case 3:
                ((VerifyLoginEmailOTP) target).timerText.setText(String.valueOf(millisUntilFinished / 1000));
                return;
            case 4:
                ((VerifyLoginOTP) target).timerText.setText(String.valueOf(millisUntilFinished / 1000));
                return;
            case 5:
                ((VerifyMobileOTPNormal) target).timerText.setText(String.valueOf(millisUntilFinished / 1000));
                return;
            case 6:
                ((VerifyOTP) target).timerText.setText(String.valueOf(millisUntilFinished / 1000));
                return;
            case 7:
                ((ResetPINVerifyOTP) target).resendText.setText(String.valueOf(millisUntilFinished / 1000));
                return;
            case 8:
                ((UpdateMobileNumberOTP) target).resendText.setText(String.valueOf(millisUntilFinished / 1000));
                return;
            case 9:
                ((VerifyEmailOTP) target).timerText.setText(String.valueOf(millisUntilFinished / 1000));
                return;
            case 0:
                ((CustomerVerifyEmailOTP) target).countDown.setText(String.valueOf(millisUntilFinished / 1000));
                return;
        }
    }
}
