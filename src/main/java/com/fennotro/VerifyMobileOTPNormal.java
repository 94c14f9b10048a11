/*
 * Checks a typed OTP against one received with the launching Intent and then moves to a step
 * chosen by a flag extra. onCreate reads the mobile number, the OTP, an optional ReferCode or
 * Password and at most one flag, then starts the resend countdown. On a matching code the listener
 * opens MobileNumberVerified, shows a success hint, opens ForgotPassword, saves the login and
 * fetches a token, or opens EmailVerification. onResendCodeClick asks generateMobileOtp for a new
 * code, which onValueChanged stores in otp before restarting the countdown.
 */
package com.fennotro;

import ui.ViewHelper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.EncryptedPostRequest;

import com.mukesh.OtpView;

import app.text2.OtpCountdownTimer;

import base.BaseActivity;

import com.fennotro.settings.EmailVerification;

import java.util.HashMap;

import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.NavigationRequest;
import app.network.ValueChangeListener;

import org.json.JSONObject;

public class VerifyMobileOTPNormal extends BaseActivity implements ValueChangeListener {

    public OtpView otpView;
    public TextView resendButton, timerText;
    public LinearLayout resendLayout;
    /**
     * otp is the code to match; it starts from the OTP extra and is replaced by each successful
     * resend.
     */
    public String mobileNumber = "", otp = "";
    /**
     * 60000 ms, matching the "60" written into timerText before the first countdown.
     */
    public final Long countdownMillis = (long) ((1000 * 60) * 1);
    public String referCode = "", password ="";
    /**
     * At most one of these becomes true, since onCreate reads only the first flag extra present;
     * if none is set, a correct code does nothing.
     */
    public Boolean isRegistration = false, isGoogleRegistration = false, isForgotPassword = false, isLoginOTP = false, isDTRegistration = false;

    /* The below method is invoked to manage
     the result of the resend OTP API */
    @Override
    public final void onValueChanged(String result, boolean error) {
        // If the API response is not error
        try {
            // No state check is needed because the resend is the only request this screen sends.
            if (!error) {
                JSONObject jObj = new JSONObject(result);
                // Status "1" replaces the expected code, so the earlier code no longer matches;
                // other statuses show the message and keep the old code.
                if (jObj.getString("status").equals("1")) {
                    otp = jObj.getString("otp");
                    startCountdown();
                } else {
                    String message = jObj.getString("message");
                    AppHelper.showStatusToast(VerifyMobileOTPNormal.this, 3, message);
                }
            }
        } catch (Exception e) {
                // Malformed JSON or a missing key lands here and leaves otp unchanged.
                e.printStackTrace();
        }
    }

    // The below method is invoked to initialize the class and variable objects
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558572);

        otpView = findViewById(R.id.otpView);
        // The view with id timerLayout is held in resendLayout and shown while the countdown runs.
        resendLayout = findViewById(R.id.timerLayout);
        resendButton = findViewById(R.id.resendButton);
        timerText = findViewById(R.id.timerText);

        Intent user = getIntent();
        if (user.hasExtra("MobileNumber") && user.hasExtra("OTP")) {
            mobileNumber = user.getStringExtra("MobileNumber");
            otp = user.getStringExtra("OTP");
            // ReferCode and Password are exclusive: when ReferCode is present, Password is not
            // read and stays empty.
            if (user.hasExtra("ReferCode"))
                referCode = user.getStringExtra("ReferCode");
            else if(user.hasExtra("Password"))
                password=user.getStringExtra("Password");

            // The else-if chain reads only the first flag key found, in this order, even if the
            // caller set several.
            if (user.hasExtra("isRegistration"))
                isRegistration = user.getBooleanExtra("isRegistration", false);
            else if (user.hasExtra("isGoogleRegistration"))
                isGoogleRegistration = user.getBooleanExtra("isGoogleRegistration", false);
            else if (user.hasExtra("isForgotPassword"))
                isForgotPassword = user.getBooleanExtra("isForgotPassword", false);
            else if (user.hasExtra("isLoginOTP"))
                isLoginOTP = user.getBooleanExtra("isLoginOTP", false);
            else if (user.hasExtra("isDTRegistration"))
                isDTRegistration = user.getBooleanExtra("isDTRegistration", false);
        }

        // The countdown starts even when the required extras are missing, in which case otp stays
        // empty.
        timerText.setText("60");
        startCountdown();

        // Controlling keyboard visibility with submit button
        ViewHelper.manageKeyboard(resendButton);

        // Handling entered OTP
        otpView.setOtpCompletionListener(otp -> {
            // The lambda parameter shadows the field, so the expected code is read through
            // VerifyMobileOTPNormal.this.otp.
            if (otp.equals(VerifyMobileOTPNormal.this.otp)) {
                if (isRegistration) {
                    Intent registration = new Intent(VerifyMobileOTPNormal.this, MobileNumberVerified.class);
                    registration.putExtra("MobileNumber", mobileNumber);
                    // ReferCode is forwarded only when non-empty, so the next screen gets no key
                    // at all rather than an empty value.
                    if (!referCode.isEmpty())
                        registration.putExtra("ReferCode", referCode);
                    startActivity(registration);
                    finish();
                } else if (isGoogleRegistration) {
                    // This branch only shows the success hint; no activity is started and finish
                    // is not called here.
                    AppHelper.showStatusHintSuccess(VerifyMobileOTPNormal.this, 0, getResources().getString(R.string.otp_verified), getResources().getString(R.string.thank_you_for_registration), getResources().getString(R.string.ok), true);
                } else if (isForgotPassword) {
                    Intent forgotPassword = new Intent(VerifyMobileOTPNormal.this, ForgotPassword.class);
                    forgotPassword.putExtra("MobileNumber", mobileNumber);
                    startActivity(forgotPassword);
                    finish();
                } else if (isLoginOTP){

                    // password is the Password extra, or empty when ReferCode was present or no
                    // Password was sent.
                    AppHelper.saveLogin(VerifyMobileOTPNormal.this, mobileNumber, password);
                    new NavigationRequest(true, false, 0, "", "").startTokenFetch(VerifyMobileOTPNormal.this, VerifyMobileOTPNormal.this);
                } else if (isDTRegistration) {
                    Intent registration = new Intent(VerifyMobileOTPNormal.this, EmailVerification.class);
                    registration.putExtra("MobileNumber", mobileNumber);
                    if (!referCode.isEmpty())
                        registration.putExtra("ReferCode", referCode);
                    startActivity(registration);
                    finish();
                }
            } else
                AppHelper.showStatusToast(VerifyMobileOTPNormal.this, 4, getResources().getString(R.string.invalid_otp));
        });
    }

    // The below method hides the resend button and starts the resend countdown
    public final void startCountdown() {
        resendButton.setVisibility(View.GONE);
        resendLayout.setVisibility(View.VISIBLE);
        // A new timer is created on every call, both at start and after each successful resend.
        new OtpCountdownTimer(VerifyMobileOTPNormal.this, countdownMillis, 5).start();
    }

    // The below method is invoked when the resendButton is clicked and used to resend OTP
    public void onResendCodeClick(View v) {
        HashMap<String, String> params = new HashMap<>();
        // Only the encrypted mobile is sent; the reply is handled by onValueChanged.
        params.put("mobile", AppHelper.encrypt(mobileNumber));
        new EncryptedPostRequest(this, this, ApiUrls.generateMobileOtp, params, this, true).send();
    }
}
