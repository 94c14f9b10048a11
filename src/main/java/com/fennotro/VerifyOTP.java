/*
 * Starts Firebase phone verification for the number passed in, lets the user resend the SMS, and
 * signs in with a credential. VerifyOtpCallbacks receives Firebase's verification events for this
 * activity. The OTP view's completion listener is a TaskDispatcher bound to it. signIn takes a
 * built credential and reports the outcome to SignInCompleteListener.
 */
package com.fennotro;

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

import app.auth.SignInCompleteListener;
import app.text2.TaskDispatcher;
import app.text2.VerifyOtpCallbacks;

import base.BaseActivity;

import java.util.concurrent.TimeUnit;

import app.network.AppHelper;

/**
 * Checks the mobile number of a forgotten password with a Firebase SMS code. The code arrives
 * through VerifyOtpCallbacks; a verified number goes on to ForgotPassword.
 */
public class VerifyOTP extends BaseActivity {

    public OtpView otpView;
    public TextView timerText, resendText;
    public LinearLayout otpLayout;
    public String mobileNumber = "";
    public final Long timeoutMillis = 60000L;
    public boolean verifyInProgress = false;
    public FirebaseAuth firebaseAuth;
    public String verificationId;
    public PhoneAuthProvider.ForceResendingToken resendToken;
    public VerifyOtpCallbacks callbacks;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);

        // Restores the in-progress flag before the views are looked up.
        if (savedInstanceState != null)
            onRestoreInstanceState(savedInstanceState);

        otpView = findViewById(R.id.otpView);
        timerText = findViewById(R.id.timerText);
        otpLayout = findViewById(R.id.otpLayout);
        resendText = findViewById(R.id.resendText);

        firebaseAuth = FirebaseAuth.getInstance();
        callbacks = new VerifyOtpCallbacks(this);

        Intent intent = getIntent();
        if (intent.hasExtra("MobileNumber")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
        }

        try {
            // An empty number shows an error toast and starts no verification, which leaves
            // verifyInProgress false.
            if (TextUtils.isEmpty(mobileNumber)) {
                AppHelper.showStatusToast(VerifyOTP.this, 3, getResources().getString(R.string.invalid_mobile));
            } else {
                // The fixed country prefix is added to the bare number. Firebase waits up to 60
                // seconds for automatic code retrieval, and passing the activity ties the
                // callbacks to its lifecycle.
                PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + mobileNumber, 60, TimeUnit.SECONDS, VerifyOTP.this, callbacks);
                verifyInProgress = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A complete code is checked by TaskDispatcher mode 0, which signs in with it
        otpView.setOtpCompletionListener(new TaskDispatcher(VerifyOTP.this, 0));
    }

    public void onResendCodeClick(View view) {
        try {
            // Passing resendToken makes Firebase send the code again even inside the 60-second
            // window; the same callbacks receive the new result.
            PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + mobileNumber, 60, TimeUnit.SECONDS, VerifyOTP.this, callbacks, resendToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void signIn(PhoneAuthCredential credential) {
        try {
            // A listener registered with the activity is dropped when the activity stops. Mode 6
            // selects what SignInCompleteListener does when sign-in completes.
            firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, new SignInCompleteListener(VerifyOTP.this, 6));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves whether a verification was started, so a recreated screen can tell.
        outState.putBoolean("key_verify_in_progress", verifyInProgress);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        verifyInProgress = savedInstanceState.getBoolean("key_verify_in_progress");
    }
}
