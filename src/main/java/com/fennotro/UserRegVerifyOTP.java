/*
 * Verifies a mobile number by SMS code through Firebase phone authentication. onCreate starts
 * verification when the launching intent carries Name, Email and Mobile, and
 * OtpVerificationCallbacks receives the outcome. onResendCodeClick repeats the request with the
 * stored resend token. signInWithCredential signs in with a credential passed in by its caller.
 * verifyInProgress survives recreation through the saved instance state.
 */
package com.fennotro;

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

import app.text2.OtpVerificationCallbacks;

import app.actionbar.UsbUtils;
import base.BaseActivity;

import java.util.concurrent.TimeUnit;

import app.network.AppHelper;

public class UserRegVerifyOTP extends BaseActivity {

    public String mobile;
    public final Long resendTimeoutMillis = 60_000L;

    public FirebaseAuth auth;
    public PhoneAuthProvider.ForceResendingToken resendToken;
    public OtpVerificationCallbacks verificationCallbacks;
    public OtpView otpView;
    public LinearLayout resendLayout;
    public TextView timerText, statusText;
    public String verificationId;
    public boolean verifyInProgress = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_reg_verify_otp);
        // Restores verifyInProgress early. onCreate does not read it, and starting a verification
        // below sets it to true again.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

        otpView = findViewById(R.id.otpView);
        resendLayout = findViewById(R.id.resendLayout);
        timerText = findViewById(R.id.timerText);
        statusText = findViewById(R.id.statusText);

        auth = FirebaseAuth.getInstance();
        verificationCallbacks = new OtpVerificationCallbacks(this);

        Intent intent = getIntent();
        // All three extras must be present or no verification starts, and only Mobile is kept.
        if (intent.hasExtra("Name") && intent.hasExtra("Email") && intent.hasExtra("Mobile")) {
            intent.getStringExtra("Name");
            intent.getStringExtra("Email");
            mobile = intent.getStringExtra("Mobile");

            try {
                // A null or empty number shows the invalid-mobile toast and skips verification.
                if (TextUtils.isEmpty(mobile)) {
                    AppHelper.showStatusToast(this, 3, getResources().getString(R.string.invalid_mobile));
                } else {
                    String phoneNumber = mobile;
                    try {
                        // The number gets a +91 prefix and a 60-second timeout. Passing the
                        // activity ties the callbacks to its lifecycle.
                        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                                "+91" + phoneNumber,
                                60L,
                                TimeUnit.SECONDS,
                                this,
                                verificationCallbacks);
                        // Set only if verifyPhoneNumber returns without throwing.
                        verifyInProgress = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ViewHelper.applyTouchEffect(statusText);

        otpView.setOtpCompletionListener(new UsbUtils(this, 28));
    }

    /**
     * Sends the same prefix and timeout as onCreate plus resendToken, so it depends on mobile and
     * resendToken holding values before the click.
     */
    public void onResendCodeClick(View view) {
        String phoneNumber = mobile;
        PhoneAuthProvider.ForceResendingToken token = resendToken;
        try {
            PhoneAuthProvider.getInstance().verifyPhoneNumber(
                    "+91" + phoneNumber,
                    60L,
                    TimeUnit.SECONDS,
                    UserRegVerifyOTP.this,
                    verificationCallbacks,
                    token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The completion listener, built with mode 4, is tied to this activity and removed when the
     * activity stops. Exceptions thrown while starting sign-in are printed and ignored.
     */
    public final void signInWithCredential(PhoneAuthCredential credential) {
        try {
            auth.signInWithCredential(credential)
                    .addOnCompleteListener(this, new SignInCompleteListener(this, 4));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the key that onSaveInstanceState writes, and a missing key yields false.
        verifyInProgress = savedInstanceState.getBoolean("key_verify_in_progress");
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("key_verify_in_progress", verifyInProgress);
    }
}
