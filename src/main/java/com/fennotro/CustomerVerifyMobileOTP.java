/*
 * Verifies a mobile number through Firebase phone authentication. onCreate starts verification for
 * "+91" plus the number from the intent, and PhoneVerificationCallbacks receives the SDK's events.
 * When all digits have been entered in the OTP view, the code is combined with verificationId into
 * a credential and passed to signIn, whose result goes to SignInCompleteListener.
 * onResendCodeClick repeats the request with the stored resend token. mVerificationInProgress is
 * saved and restored so that it survives the activity being recreated.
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

import app.text2.PhoneVerificationCallbacks;

import base.BaseActivity;

import java.util.concurrent.TimeUnit;

import app.network.AppHelper;

public class CustomerVerifyMobileOTP extends BaseActivity {
    public OtpView enterOTP;
    public String MobileNumber = "", verificationId, ReferCode = "";
    public TextView countDown, resend;
    public LinearLayout resendViaSMS;
    public final Long min = 1 * 60000L;
    public FirebaseAuth mAuth;
    public PhoneAuthProvider.ForceResendingToken mResendToken;
    public PhoneVerificationCallbacks mCallbacks;
    /**
     * Bundle key under which mVerificationInProgress is saved in onSaveInstanceState and read back
     * in onRestoreInstanceState.
     */
    private static final String KEY_VERIFY_IN_PROGRESS = "key_verify_in_progress";
    public boolean mVerificationInProgress = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_verify_mobile_otp);

        // The flag is restored here so it holds the saved value before the rest of onCreate runs.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

        enterOTP = findViewById(R.id.enterOTP);
        resendViaSMS = findViewById(R.id.resendViaSMS);
        resend = findViewById(R.id.resend);
        countDown = findViewById(R.id.countDown);

        mAuth = FirebaseAuth.getInstance();
        mCallbacks = new PhoneVerificationCallbacks(CustomerVerifyMobileOTP.this);

        Intent intent = getIntent();
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("ReferCode")) {
            MobileNumber = intent.getStringExtra("MobileNumber");
            ReferCode = intent.getStringExtra("ReferCode");

            try {
                if (TextUtils.isEmpty(MobileNumber)) {
                    AppHelper.showStatusToast(CustomerVerifyMobileOTP.this,
                            3, getResources().getString(R.string.invalid_phone_number));
                } else {
                    // The 10-digit number gets the "+91" prefix. Firebase is given a 60-second
                    // timeout, this activity and mCallbacks. The flag is set only after the call
                    // returns without throwing.
                    PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + MobileNumber, 60L, TimeUnit.SECONDS, this, mCallbacks);
                    mVerificationInProgress = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ViewHelper.setClickListeners(resend);

        // verificationId is read when the last digit is entered, so the credential pairs whatever
        // ID the field holds at that moment with the typed code.
        enterOTP.setOtpCompletionListener(otp -> {
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, otp);
            signIn(credential);
        });
    }

    public void onResendCodeClick(View view) {
        try {
            // Passing mResendToken asks Firebase to resend for the same number. The same "+91"
            // prefix and 60-second timeout are used as in onCreate.
            PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + MobileNumber, 60L, TimeUnit.SECONDS, this, mCallbacks, mResendToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void signIn(PhoneAuthCredential credential) {
        try {
            // The listener is scoped to this activity, so Firebase Tasks removes it when the
            // activity stops.
            mAuth.signInWithCredential(credential)
                    .addOnCompleteListener(this, new SignInCompleteListener(CustomerVerifyMobileOTP.this, 2));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mVerificationInProgress = savedInstanceState.getBoolean(KEY_VERIFY_IN_PROGRESS);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the flag under KEY_VERIFY_IN_PROGRESS so that onRestoreInstanceState can read it
        // back after recreation.
        outState.putBoolean(KEY_VERIFY_IN_PROGRESS, mVerificationInProgress);
    }
}
