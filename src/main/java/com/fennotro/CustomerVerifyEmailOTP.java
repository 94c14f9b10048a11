/*
 * Shows the OTP entry screen for the e-mail OTP sent by CustomerEmailVerification, with a
 * 60-second countdown before the resend control reappears. The OTP, address, mobile number and
 * refer code arrive as intent extras. The typed code is checked by BluetoothPrinterFinder,
 * registered as the completion listener. onResendCodeClick posts the stored address to
 * SEND_EMAIL_OTP again, and onValueChanged either shows an error toast or replaces OTP with the
 * new code and restarts the countdown.
 */
package com.fennotro;

import ui.ViewHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.EncryptedPostRequest;

import com.mukesh.OtpView;

import download.BluetoothPrinterFinder;

import app.text2.OtpCountdownTimer;

import base.BaseActivity;

import java.util.HashMap;

import app.network.AppHelper;
import app.network.ApiUrls;
import app.network.ValueChangeListener;

public class CustomerVerifyEmailOTP extends BaseActivity implements ValueChangeListener {
    public OtpView enterOTP;
    public String MobileNumber = "", OTP = "", ReferCode = "", Email = "";
    public TextView countDown, resend;
    public LinearLayout resendViaEmail;
    /**
     * 1 * 60000L is 60,000 ms, or 60 seconds, which matches the "60" first shown in countDown.
     */
    public final Long min = 1 * 60000L;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_verify_email_otp);

        enterOTP = findViewById(R.id.enterOTP);
        // The resendViaEmail field is bound to the view with id resendViaSMS.
        resendViaEmail = findViewById(R.id.resendViaSMS);
        resend = findViewById(R.id.resend);
        countDown = findViewById(R.id.countDown);

        Intent intent = getIntent();
        // All four extras are needed. If any is missing, every field stays "" and OTP cannot match
        // a typed code.
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("OTP") && intent.hasExtra("EmailID")
                && intent.hasExtra("ReferCode")) {
            MobileNumber = intent.getStringExtra("MobileNumber");
            OTP = intent.getStringExtra("OTP");
            Email = intent.getStringExtra("EmailID");
            ReferCode = intent.getStringExtra("ReferCode");
        }

        countDown.setText("60");
        startCountdown();
        ViewHelper.setClickListeners(resend);

        enterOTP.setOtpCompletionListener(new BluetoothPrinterFinder(this, 27));
    }

    public final void startCountdown() {
        // Each call hides the resend control and starts a new OtpCountdownTimer. It runs once in
        // onCreate and again after every successful resend.
        resend.setVisibility(View.GONE);
        resendViaEmail.setVisibility(View.VISIBLE);
        new OtpCountdownTimer(this, min, 0)
                .start();
    }

    @Override
    public final void onValueChanged(String result, boolean isError) {
        // The only request this screen sends is SEND_EMAIL_OTP, so each reply is either an error
        // code "0" to "3" or a new OTP.
        if (!isError) {
            // Short status codes are errors; any other result is the new OTP
            if (result.equals("0")) {
                AppHelper.showStatusToast(CustomerVerifyEmailOTP.this, 4, getResources().getString(R.string.send_email_otp_failed));
            } else if (result.equals("1")) {
                AppHelper.showStatusToast(CustomerVerifyEmailOTP.this, 3, getResources().getString(R.string.incorrect_format_email));
            } else if (result.equals("2")) {
                AppHelper.showStatusToast(CustomerVerifyEmailOTP.this, 3, getResources().getString(R.string.enter_email));
            } else if (result.equals("3")) {
                AppHelper.showStatusToast(CustomerVerifyEmailOTP.this, 4, getResources().getString(R.string.contact_to_administrator));
            } else {
                // The new code replaces the one from the intent, so only the most recent OTP is
                // accepted from then on.
                OTP = result;
                startCountdown();
            }
        }
    }

    public void onResendCodeClick(View view) {
        HashMap<String, String> postData = new HashMap<String, String>();
        // The address comes from the EmailID extra, not from any field, and is encrypted with
        // AppHelper.encrypt before posting.
        postData.put("email", AppHelper.encrypt(Email));

        EncryptedPostRequest asyncRequest = new EncryptedPostRequest(CustomerVerifyEmailOTP.this,
                CustomerVerifyEmailOTP.this, ApiUrls.SEND_EMAIL_OTP, postData, this, true);
        asyncRequest.send();
    }
}
