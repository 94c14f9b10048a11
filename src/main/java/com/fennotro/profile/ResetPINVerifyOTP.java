/*
 * Starts Firebase phone-number verification for the number held in the session, so the user can
 * confirm a PIN reset by OTP. onCreate sends the code request through ResetPinOtpCallbacks, which
 * is built around this activity. onResendCodeClick repeats the request with the stored resend
 * token, and signIn exchanges a credential with FirebaseAuth and passes the result to
 * SignInCompleteListener. verifyInProgress survives recreation through the saved-state bundle.
 */
package com.fennotro.profile;

import app.auth.SignInCompleteListener;

import ui.ViewHelper;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.mukesh.OtpView;

import app.text2.ActionHandler;

import base.BaseActivity;

import java.util.concurrent.TimeUnit;

import app.network.AppHelper;

import app.callbacks.ResetPinOtpCallbacks;

public class ResetPINVerifyOTP extends BaseActivity {

    public OtpView otpView;
    public TextView verifyText, resendText;
    public LinearLayout otpLayout;
    public boolean verifyInProgress = false;
    public FirebaseAuth firebaseAuth;
    public String verificationId;
    public final Long resendTimeoutMillis = 60000L;
    /**
     * Read as-is by onResendCodeClick; this class never assigns it.
     */
    public PhoneAuthProvider.ForceResendingToken resendToken;
    public ResetPinOtpCallbacks callbacks;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558539);

        // Restores the flag before the views are set up. The same key is read again if the
        // framework later calls onRestoreInstanceState itself.
        if(savedInstanceState != null)
            onRestoreInstanceState(savedInstanceState);

        otpView = findViewById(2131362589);
        verifyText = findViewById(2131363022);
        otpLayout = findViewById(2131362671);
        resendText = findViewById(2131362112);

        firebaseAuth = FirebaseAuth.getInstance();
        callbacks = new ResetPinOtpCallbacks(this);

        try {
            // An empty or null session number shows a toast and skips verification, leaving
            // verifyInProgress false. The outer try also catches any failure while reading the
            // session.
            if (TextUtils.isEmpty(AppHelper.session.mobileNumber)) {
                AppHelper.showStatusToast(ResetPINVerifyOTP.this, 3, getResources().getString(2132017669));
            } else {
                String mobile = AppHelper.session.mobileNumber;
                try {
                    // The session number gets the "+91" prefix and a 60-second timeout. The flag
                    // is set only if the call returns without throwing.
                    PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + mobile, 60, TimeUnit.SECONDS, ResetPINVerifyOTP.this, callbacks);
                    verifyInProgress = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ViewHelper.setup(verifyText);
        otpView.setOtpCompletionListener(new ActionHandler(this, 15));
    }

    /**
     * Unlike onCreate, this does not check for an empty session number, so the request uses
     * whatever value the session holds.
     */
    public void onResendCodeClick(View view) {
        String mobile = AppHelper.session.mobileNumber;
        PhoneAuthProvider.ForceResendingToken token = resendToken;
        try {
            PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + mobile, 60, TimeUnit.SECONDS, ResetPINVerifyOTP.this, callbacks, token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void signIn(PhoneAuthCredential credential) {
        try {
            // The listener receives this activity and the code 15, where UpdateMobileNumberOTP
            // passes 16.
            firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, new SignInCompleteListener(ResetPINVerifyOTP.this, 15));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the flag is saved. verificationId and resendToken are not kept, so they are lost if
        // the activity is recreated.
        outState.putBoolean("key_verify_in_progress", verifyInProgress);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        verifyInProgress = savedInstanceState.getBoolean("key_verify_in_progress");
    }
}
