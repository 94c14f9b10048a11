/*
 * Sends a Firebase OTP to the new mobile number passed in the MobileNumber extra and verifies it.
 * onCreate starts verification with UpdateMobileOtpCallbacks, which is built around this activity.
 * onResendCodeClick repeats the request with the stored resend token, and signIn hands a
 * credential to FirebaseAuth, with SignInCompleteListener handling the result. verifyInProgress is
 * saved and restored across recreation.
 */
package com.fennotro.profile;

import app.auth.SignInCompleteListener;

import ui.ViewHelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.mukesh.OtpView;

import app.text2.ViewActionHandler;

import base.BaseActivity;

import java.util.concurrent.TimeUnit;

import app.network.AppHelper;

import app.callbacks.UpdateMobileOtpCallbacks;

public class UpdateMobileNumberOTP extends BaseActivity {

    /**
     * Stays empty when the extra is missing; in that case no verification starts, and a resend
     * would use an empty number.
     */
    public String mobileNumber = "";
    public OtpView otpView;
    public TextView verifyText, resendText;
    public LinearLayout otpLayout;
    public boolean verifyInProgress = false;
    public FirebaseAuth firebaseAuth;
    public String verificationId;
    public final Long resendTimeoutMillis = 60000L;
    public PhoneAuthProvider.ForceResendingToken resendToken;
    public UpdateMobileOtpCallbacks callbacks;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558564);

        if(savedInstanceState != null)
            onRestoreInstanceState(savedInstanceState);

        otpView = findViewById(2131362589);
        otpLayout = findViewById(2131362671);
        verifyText = findViewById(2131363022);
        resendText = findViewById(2131362112);

        firebaseAuth = FirebaseAuth.getInstance();
        callbacks = new UpdateMobileOtpCallbacks(this);

        Intent intent = getIntent();
        // Without the extra nothing is requested, and an empty extra shows a toast instead. In
        // both cases verifyInProgress stays false.
        if(intent.hasExtra("MobileNumber")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            try {
                if (TextUtils.isEmpty(mobileNumber)) {
                    AppHelper.showStatusToast(UpdateMobileNumberOTP.this, 3, getResources().getString(2132017669));
                } else {
                    try {
                        // The number gets the "+91" prefix and a 60-second timeout. The flag is
                        // set only if the call does not throw.
                        PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + mobileNumber, 60, TimeUnit.SECONDS, UpdateMobileNumberOTP.this, callbacks);
                        verifyInProgress = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ViewHelper.setup(verifyText);
        otpView.setOtpCompletionListener(new ViewActionHandler(this, 16));
    }

    /**
     * Uses the number from the intent, not the session's current number, so the code goes to the
     * new number.
     */
    public void onResendCodeClick(View view) {
        String mobile = mobileNumber;
        PhoneAuthProvider.ForceResendingToken token = resendToken;
        try {
            PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + mobile, 60, TimeUnit.SECONDS, UpdateMobileNumberOTP.this, callbacks, token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void signIn(PhoneAuthCredential credential) {
        try {
            // Passes the code 16 to the listener, where ResetPINVerifyOTP passes 15.
            firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, new SignInCompleteListener(UpdateMobileNumberOTP.this, 16));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the flag is saved. mobileNumber is read from the intent again on recreation, while
        // verificationId and resendToken are not kept.
        outState.putBoolean("key_verify_in_progress", verifyInProgress);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        verifyInProgress = savedInstanceState.getBoolean("key_verify_in_progress");
    }
}
