/*
 * Drives the email OTP step: it shows an OtpView, runs a 60-second resend countdown and lets the
 * user ask for a new code. A completed code goes to TaskDispatcher with index 16 through the
 * OtpView's completion listener. A resend request posts the encrypted email to RESEND_EMAIL_OTP.
 * Replies reach onValueChanged, which turns status codes 0 to 3 into toasts. Any other reply is
 * treated as the new OTP: it is stored in otp and the countdown restarts.
 */
package com.fennotro.settings;

import ui.ViewHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.EncryptedPostRequest;

import com.mukesh.OtpView;
import com.fennotro.R;

import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.ValueChangeListener;

import app.text2.OtpCountdownTimer;
import app.text2.TaskDispatcher;

import base.BaseActivity;

import java.util.HashMap;

public class VerifyEmailOTP extends BaseActivity implements ValueChangeListener {

    /**
     * These start empty and are filled from the intent only when all three extras are present.
     */
    public String mobileNumber = "", otp = "", emailId = "";
    public TextView resendText, timerText;
    public OtpView otpView;
    public LinearLayout resendLayout;
    public final Long resendDelay = 60000L;

    @Override
    public final void onValueChanged(String result, boolean isNetworkError) {
        if (!isNetworkError) {
            // Codes 0 and 3 show status type 4 and codes 1 and 2 show type 3; none of them changes
            // otp or restarts the timer.
            if (result.equals("0")) {
                AppHelper.showStatusToast(VerifyEmailOTP.this, 4, getResources().getString(R.string.invalid_otp));
            } else if (result.equals("1")) {
                AppHelper.showStatusToast(VerifyEmailOTP.this, 3, getResources().getString(R.string.otp_expired));
            } else if (result.equals("2")) {
                AppHelper.showStatusToast(VerifyEmailOTP.this, 3, getResources().getString(R.string.otp_not_found));
            } else if (result.equals("3")) {
                AppHelper.showStatusToast(VerifyEmailOTP.this, 4, getResources().getString(R.string.otp_not_sent));
            } else {
                // Any other response is the newly sent OTP
                otp = result;
                startResendTimer();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_email_otp);

        otpView = findViewById(R.id.otp_view);
        resendLayout = findViewById(R.id.resendLayout);
        resendText = findViewById(R.id.resendText);
        timerText = findViewById(R.id.timerText);

        Intent intent = getIntent();
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("OTP") && intent.hasExtra("EmailID")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            otp = intent.getStringExtra("OTP");
            emailId = intent.getStringExtra("EmailID");
        }

        // 60 matches resendDelay of 60000 ms, so the label starts at the full countdown in
        // seconds.
        timerText.setText("60");
        startResendTimer();

        ViewHelper.applyStyle(resendText);

        otpView.setOtpCompletionListener(new TaskDispatcher(this, 16));
    }

    public final void startResendTimer() {
        // Hides the resend link and shows the countdown layout, then starts a fresh
        // OtpCountdownTimer with resendDelay; every call creates a new timer.
        resendText.setVisibility(View.GONE);
        resendLayout.setVisibility(View.VISIBLE);

        new OtpCountdownTimer(this, resendDelay, 9).start();
    }

    public void onResendCodeClick(View view) {
        // Only the encrypted email is posted; the reply is handled by onValueChanged like every
        // other reply.
        HashMap<String, String> postData = new HashMap<>();
        postData.put("email", AppHelper.encrypt(emailId));

        EncryptedPostRequest task = new EncryptedPostRequest(VerifyEmailOTP.this, VerifyEmailOTP.this, ApiUrls.RESEND_EMAIL_OTP, postData, VerifyEmailOTP.this, true);
        task.send();
    }
}
