/*
 * Verifies a login mobile number with Firebase phone authentication and then completes the login.
 * onCreate requests a code for the number with +91 prepended and a 60-second timeout, and
 * LoginOtpCallbacks receives the verification events. When the user finishes typing, the code and
 * verificationId form a PhoneAuthCredential for signInWithPhoneAuthCredential. A successful
 * sign-in saves the mobile and password and starts a token fetch, while a failure shows a toast.
 * verifyInProgress survives recreation through the saved-instance bundle.
 */
package com.fennotro;

import ui.ViewHelper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.mukesh.OtpView;

import app.text2.LoginOtpCallbacks;

import base.BaseActivity;

import java.util.concurrent.TimeUnit;

import app.network.AppHelper;
import app.network.NavigationRequest;

public class VerifyLoginOTP extends BaseActivity {

    public OtpView otpView;
    public TextView resendButton, timerText;
    public LinearLayout timerLayout;
    public String mobileNumber = "", password = "";
    public final Long resendTimeoutMillis = (long) ((1000 * 60) * 1);
    /**
     * Passed to the resend request so Firebase can send a new code for the same number.
     */
    public PhoneAuthProvider.ForceResendingToken resendToken;
    public LoginOtpCallbacks verificationCallbacks;
    /**
     * Must hold the id for the sent code before the user finishes typing, because getCredential
     * pairs it with the typed digits.
     */
    public String verificationId;
    /**
     * Set true once a code is requested and saved under key_verify_in_progress so it survives
     * activity recreation.
     */
    public boolean verifyInProgress = false;
    public FirebaseAuth firebaseAuth;

    // The below method signs in the user with phone authentication credential
    public final void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        try {
            // Registering the listener with the activity ties it to this screen's lifecycle, so
            // Firebase drops it when the activity stops.
            firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, task -> {
                if (task.isSuccessful()) {
                    AppHelper.saveLogin(VerifyLoginOTP.this, mobileNumber, password);
                    new NavigationRequest(true, false, 0, "", "").startTokenFetch(VerifyLoginOTP.this, VerifyLoginOTP.this);
                } else {
                    String status;
                    // FirebaseAuthInvalidCredentialsException means the typed code was rejected,
                    // which shows invalid_otp; any other failure shows cannot_send_otp.
                    if (task.getException() instanceof FirebaseAuthInvalidCredentialsException)
                        status = "invalid";
                    else
                        status = "fail";
                    if (status.equals("invalid"))
                        AppHelper.showStatusToast(VerifyLoginOTP.this, 4, getResources().getString(R.string.invalid_otp));
                    else
                        AppHelper.showStatusToast(VerifyLoginOTP.this, 4, getResources().getString(R.string.cannot_send_otp));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The below method is invoked to restore the verification progress flag
    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the key that onSaveInstanceState writes; a missing key yields false.
        verifyInProgress = savedInstanceState.getBoolean("key_verify_in_progress");
    }

    // The below method is invoked to initialize the class and variable objects
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558570);

        // Restore instance state (if it's required)
        if (savedInstanceState != null)
            onRestoreInstanceState(savedInstanceState);

        otpView = findViewById(R.id.otpView);
        resendButton = findViewById(R.id.resendButton);
        timerLayout = findViewById(R.id.timerLayout);
        timerText = findViewById(R.id.timerText);

        firebaseAuth = FirebaseAuth.getInstance();

        // One callbacks object serves both the first request and every resend.
        verificationCallbacks = new LoginOtpCallbacks(VerifyLoginOTP.this);

        Intent user = getIntent();
        if (user.hasExtra("MobileNumber") && user.hasExtra("Password")) {
            mobileNumber = user.getStringExtra("MobileNumber");
            password = user.getStringExtra("Password");

            try {
                // An empty number shows a toast and no code is requested.
                if (TextUtils.isEmpty(mobileNumber))
                    AppHelper.showStatusToast(this, 3, getResources().getString(2132017669));
                else {
                    // The stored number is sent with +91 prepended, so a number entered as 10
                    // digits goes out as +91 followed by those digits and must not already carry a
                    // country code.
                    PhoneAuthProvider.getInstance().verifyPhoneNumber(
                            "+91" + mobileNumber,
                            60,
                            TimeUnit.SECONDS,
                            VerifyLoginOTP.this,
                            verificationCallbacks);
                    // Set only when the request call returns without throwing; a thrown exception
                    // is printed and leaves the flag as it was.
                    verifyInProgress = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Controlling keyboard visibility with submit button
        ViewHelper.manageKeyboard(resendButton);

        // Handling entered OTP
        otpView.setOtpCompletionListener(otp -> {
            // Any exception while building the credential or signing in is printed, and the user
            // sees no message.
            try {
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, otp);
                signInWithPhoneAuthCredential(credential);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    // The below method is invoked to save the state of the activity
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same key in onRestoreInstanceState.
        outState.putBoolean("key_verify_in_progress", verifyInProgress);
    }

    // The below method is invoked when the resendButton is clicked and used to resend OTP
    public void onResendCodeClick(View v) {
        try {
            // The extra resendToken argument resends for the earlier session, with the same
            // 60-second timeout and callbacks.
            PhoneAuthProvider.getInstance().verifyPhoneNumber(
                    "+91" + mobileNumber,
                    60,
                    TimeUnit.SECONDS,
                    VerifyLoginOTP.this,
                    verificationCallbacks,
                    resendToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
