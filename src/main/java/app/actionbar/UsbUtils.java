/*
 * Sends dialog clicks and OTP completion to the screen held in target, with kind choosing the
 * action. One instance serves one kind, and a target of the wrong type fails with
 * ClassCastException only when the action runs.
 */
package app.actionbar;

import android.content.Intent;

import com.google.firebase.auth.PhoneAuthProvider;
import com.mukesh.OnOtpCompletionListener;
import com.fennotro.EnterPIN;
import com.fennotro.LoginActivity;
import com.fennotro.MainActivity;
import com.fennotro.UserRegVerifyOTP;

import app.camera.DelayedTask;

import dialogs.ActionCallback;
import dialogs.ActionHandler;

/**
 * One handler class for several screens; kind picks the action and target must be the class that
 * action casts to. 1 is ToolbarActionBar's menu callback holder; 26 is EnterPIN's "login" dialog
 * button, 27 the retry button of MainActivity's message dialog (target the DelayedTask that showed
 * it), and 28 UserRegVerifyOTP's completed code.
 */
public final class UsbUtils implements ActionHandler, OnOtpCompletionListener {
    public final Object target;
    public final int kind;

    public UsbUtils(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void accept(ActionCallback dialog) {
        // The dialog is dismissed before any kind is acted on.
        dialog.dismiss();
        switch (kind) {
            case 26:
                // The session cannot go on with the PIN, so the user signs in again from a fresh
                // login screen.
                EnterPIN enterPIN = (EnterPIN) target;
                enterPIN.startActivity(new Intent(enterPIN, LoginActivity.class));
                enterPIN.finishAffinity();
                break;
            // Every kind other than 26 takes this path, which expects a DelayedTask whose target
            // is a MainActivity.
            default:
                ((MainActivity) ((DelayedTask) target).target).checkDeviceSecurity();
                break;
        }
    }

    @Override
    public final void onOtpCompleted(String otp) {
        UserRegVerifyOTP userRegVerifyOTP = (UserRegVerifyOTP) target;
        try {
            // The typed code is paired with the verification id the screen stored earlier. Any
            // exception from building or using the credential is only printed.
            userRegVerifyOTP.signInWithCredential(PhoneAuthProvider.getCredential(userRegVerifyOTP.verificationId, otp));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
