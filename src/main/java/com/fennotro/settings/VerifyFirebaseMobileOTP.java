/*
 * Verifies a phone number through Firebase Auth. On creation it reads the "MobileNumber" intent
 * extra and, when the extra is non-empty, asks PhoneAuthProvider to send a code, routing the
 * provider's results to an OtpVerificationCallbacks built around this activity. A resend click
 * repeats the request with resendToken attached, and signIn hands a finished credential to
 * FirebaseAuth, with the outcome going to SignInCompleteListener. The verifyInProgress flag
 * survives recreation through the saved instance state.
 */
package com.fennotro.settings;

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
import com.fennotro.R;

import app.text2.ActionHandler;

import base.BaseActivity;

import java.util.concurrent.TimeUnit;

import app.network.AppHelper;

import app.listeners.OtpVerificationCallbacks;

public class VerifyFirebaseMobileOTP extends BaseActivity {

    public LinearLayout loadingLayout;
    public TextView statusText, resendText;
    public OtpView otpView;
    /**
     * Starts empty, so when the intent carries no "MobileNumber" extra a resend click sends only
     * the prefix.
     */
    public String verificationId, mobileNumber = "";
    public FirebaseAuth auth;
    public PhoneAuthProvider.ForceResendingToken resendToken;
    public final Long timeoutMillis = 60000L;
    public OtpVerificationCallbacks verificationCallbacks;
    /**
     * Becomes true only after verifyPhoneNumber returns without throwing, and is saved under
     * "key_verify_in_progress".
     */
    public boolean verifyInProgress = false;

    /**
     * The catch covers only exceptions thrown while starting sign-in; success or failure of the
     * asynchronous call reaches SignInCompleteListener, registered against this activity.
     */
    public final void signIn(PhoneAuthCredential credential) {
        try {
            auth.signInWithCredential(credential).addOnCompleteListener(this, new SignInCompleteListener(this, 18));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558568);

        // Restores verifyInProgress before the code request below can run; the framework's own
        // later call to onRestoreInstanceState just reassigns the same value.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

        otpView = findViewById(R.id.otpView);
        loadingLayout = findViewById(R.id.loadingLayout);
        statusText = findViewById(R.id.statusText);
        resendText = findViewById(R.id.resendText);

        auth = FirebaseAuth.getInstance();
        verificationCallbacks = new OtpVerificationCallbacks(this);

        Intent intent = getIntent();
        if (intent.hasExtra("MobileNumber")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            try {
                // An empty extra shows a status toast instead of requesting a code, so
                // verifyInProgress stays false.
                if (TextUtils.isEmpty(mobileNumber)) {
                    AppHelper.showStatusToast(this, 3, getResources().getString(2132017669));
                } else {
                    requestOTP(mobileNumber);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ViewHelper.applyClickEffect(statusText);

        // Reaching the full OTP length in the view triggers ActionHandler with this activity.
        otpView.setOtpCompletionListener(new ActionHandler(this, 20));
    }

    private void requestOTP(String mobileNumber) {
        try {
            // The number gets a fixed "+91" prefix, so "9876543210" is sent as "+919876543210",
            // with a 60-second timeout.
            PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + mobileNumber, 60L, TimeUnit.SECONDS, this, verificationCallbacks);
            verifyInProgress = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResendCodeClick(View view) {
        try {
            resendOTP(mobileNumber, resendToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resendOTP(String mobileNumber, PhoneAuthProvider.ForceResendingToken token) {
        try {
            // Same request as requestOTP, plus the stored token; unlike requestOTP it leaves
            // verifyInProgress unchanged.
            PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + mobileNumber, 60L, TimeUnit.SECONDS, this, verificationCallbacks, token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads false if the bundle has no entry for the key.
        verifyInProgress = savedInstanceState.getBoolean("key_verify_in_progress");
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("key_verify_in_progress", verifyInProgress);
    }
}
