/*
 * Runs the email OTP step of login. onCreate posts the encrypted email to generateEmailOtp.
 * onValueChanged treats the replies "0" to "3" as status codes shown in toasts and any other reply
 * as the OTP itself, storing it in lastResponse and starting the countdown. When the typed code
 * matches lastResponse, the mobile and password are saved and a token fetch begins.
 * onResendCodeClick repeats the same request.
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

import java.util.HashMap;

import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.NavigationRequest;
import app.network.ValueChangeListener;

public class VerifyLoginEmailOTP extends BaseActivity implements ValueChangeListener {

    public OtpView otpView;
    public TextView resendButton, timerText;
    public LinearLayout timerLayout;
    /**
     * Expected code; it stays empty until a non-status reply arrives, so a full typed code cannot
     * match before then.
     */
    public String lastResponse = "";
    public String mobileNumber = "", password = "", email;
    /**
     * 1000 * 60 * 1 = 60000 ms, matching the "60" written into timerText at start.
     */
    public final Long countdownMillis = (long) ((1000 * 60) * 1);

    // The below method is invoked to manage the result of the generate login otp API
    @Override
    public final void onValueChanged(String result, boolean error) {
        // If the API response is not error
        if (!error) {
            // Only the exact strings "0" to "3" are status codes; every other body, including an
            // empty one, becomes the expected OTP.
            if (result.equals("0"))
                AppHelper.showStatusToast(VerifyLoginEmailOTP.this, 4, getResources().getString(2132018099));
            else if (result.equals("1"))
                AppHelper.showStatusToast(VerifyLoginEmailOTP.this, 3, getResources().getString(2132017997));
            else if (result.equals("2"))
                AppHelper.showStatusToast(VerifyLoginEmailOTP.this, 3, getResources().getString(2132017965));
            else if (result.equals("3"))
                AppHelper.showStatusToast(VerifyLoginEmailOTP.this, 4, getResources().getString(2132017410));
            else {
                lastResponse = result;
                // The resend button is hidden while the timer layout is shown and the countdown
                // runs.
                resendButton.setVisibility(View.GONE);
                timerLayout.setVisibility(View.VISIBLE);
                new OtpCountdownTimer(VerifyLoginEmailOTP.this, countdownMillis, 3).start();
            }
        }
    }

    // The below method is invoked to initialize the class and variable objects
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558569);

        otpView = findViewById(R.id.otpView);
        timerLayout = findViewById(R.id.timerLayout);
        resendButton = findViewById(R.id.resendButton);
        timerText = findViewById(R.id.timerText);

        Intent user = getIntent();
        // Without all three extras no OTP is requested and lastResponse stays empty.
        if (user.hasExtra("MobileNumber") && user.hasExtra("Password") && user.hasExtra("Email")) {
            mobileNumber = user.getStringExtra("MobileNumber");
            password = user.getStringExtra("Password");
            email = user.getStringExtra("Email");

            timerText.setText("60");
            HashMap<String, String> params = new HashMap<>();
            params.put("email", AppHelper.encrypt(email));
            new EncryptedPostRequest(VerifyLoginEmailOTP.this, VerifyLoginEmailOTP.this, ApiUrls.generateEmailOtp, params, VerifyLoginEmailOTP.this, true).send();
        }

        // Controlling keyboard visibility with submit button
        ViewHelper.manageKeyboard(resendButton);

        // Handling entered OTP
        otpView.setOtpCompletionListener(otp -> {
            // The code is checked only against the last reply held here; the server is not asked
            // to confirm it.
            if (!otp.equals(lastResponse))
                AppHelper.showStatusToast(VerifyLoginEmailOTP.this, 4, getResources().getString(R.string.invalid_otp));
            else {
                AppHelper.saveLogin(VerifyLoginEmailOTP.this, mobileNumber, password);
                new NavigationRequest(true, false, 0, "", "").startTokenFetch(VerifyLoginEmailOTP.this, VerifyLoginEmailOTP.this);
            }
        });
    }

    // The below method is invoked when the resendButton is clicked and used to resend OTP
    public void onResendCodeClick(View v) {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", AppHelper.encrypt(email));
        // The reply arrives through onValueChanged like the first one, so a new code overwrites
        // lastResponse and the countdown restarts.
        new EncryptedPostRequest(VerifyLoginEmailOTP.this, VerifyLoginEmailOTP.this, ApiUrls.generateEmailOtp, params, VerifyLoginEmailOTP.this, true).send();
    }
}
