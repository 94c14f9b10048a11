/*
 * Runs a multi-step server exchange for an email address, with currentState telling onValueChanged
 * which request a reply answers. onSendClick validates the field and posts it to validateEmail; a
 * code-2 reply triggers a request for the verification setting. If that setting's
 * dt_email_verification is "1", checkEmailRegistered posts the email to sendEmailOtp; otherwise
 * the user goes straight to MemberRegistration. A successful OTP reply opens VerifyEmailOTP with
 * the mobile number, the email and the OTP. Each step sets currentState before sending, because
 * replies carry no other tag.
 */
package com.fennotro.settings;

import ui.ViewHelper;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import base.BaseActivity;

import java.util.HashMap;

import app.network.AppHelper;
import app.network.ValueChangeListener;
import app.network.ApiUrls;

import org.json.JSONObject;

public class EmailVerification extends BaseActivity implements ValueChangeListener {

    public EditText emailInput;
    public Button sendButton;

    /**
     * Left empty when the extra is missing, and forwarded as is to the next screen.
     */
    public String mobileNumber = "";

    /**
     * The state values 3, 4 and 1 are not in step order; only their distinctness matters.
     */
    public Integer currentState = 0;
    public final Integer STATE_CHECK_EMAIL = 3;
    public final Integer STATE_SEND_EMAIL = 4;
    public final Integer STATE_VERIFY_STATUS = 1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131558483);

        emailInput = (EditText) findViewById(2131363107);
        sendButton = (Button) findViewById(2131361985);

        Intent intent = getIntent();
        if(intent.hasExtra("MobileNumber")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
        }

        ViewHelper.applyRipple(sendButton);
    }

    @Override
    public final void onValueChanged(String result, boolean result_status) {
        if(!result_status) {

            if (currentState.compareTo(STATE_CHECK_EMAIL) == 0) {

                // Codes "0" to "3" are errors, anything else is the OTP that was sent
                if (result.equals("0")) {
                    AppHelper.showStatusToast(this, 4, getResources().getString(2132018099));
                } else if (result.equals("1")) {
                    AppHelper.showStatusToast(this, 3, getResources().getString(2132017997));
                } else if (result.equals("2")) {
                    AppHelper.showStatusToast(this, 3, getResources().getString(2132017965));
                } else if (result.equals("3")) {
                    AppHelper.showStatusToast(this, 4, getResources().getString(2132017410));
                } else {
                    // The email is read from the field again when the reply arrives, so it is
                    // whatever the field holds at that moment.
                    Intent intent = new Intent(EmailVerification.this, VerifyEmailOTP.class);
                    intent.putExtra("MobileNumber", mobileNumber);
                    intent.putExtra("EmailID", emailInput.getText().toString().trim());
                    intent.putExtra("OTP", result);
                    startActivity(intent);
                    finish();
                }

            } else if (currentState.compareTo(STATE_SEND_EMAIL) == 0) {

                // Code 2 moves on to the verification-setting request; code 1 shows an error; any
                // other reply leaves the screen unchanged.
                if (TextFieldUtils.isCode(2, result)) {
                    currentState = STATE_VERIFY_STATUS;
                    HashMap<String, String> params = new HashMap<>();
                    // The setting request sends no parameters.
                    new EncryptedPostRequest(this, EmailVerification.this, ApiUrls.emailVerificationSetting,
                            params, EmailVerification.this, true).send();
                } else if (TextFieldUtils.isCode(1, result)) {
                    AppHelper.showStatusToast(EmailVerification.this, 4, getResources().getString(2132017510));
                }

            } else if (currentState.compareTo(STATE_VERIFY_STATUS) == 0) {

                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    String isVerified = jsonObject.getString("dt_email_verification");
                    // Only "1" leads to the OTP request; any other value skips OTP and opens
                    // registration directly.
                    if (isVerified.equals("1")) {
                        checkEmailRegistered();
                    } else {
                        Intent intent = new Intent(EmailVerification.this, MemberRegistration.class);
                        intent.putExtra("MobileNumber", mobileNumber);
                        intent.putExtra("EmailID", emailInput.getText().toString().trim());
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    // On a parse failure or a missing key the error is only logged, and the state
                    // stays at STATE_VERIFY_STATUS.
                    e.printStackTrace();
                }

            }
        }
    }

    public void onSendClick(View view) {

        Boolean isValid = true;
        // The empty-field case is caught first, so the address pattern is checked only against
        // trimmed, non-empty text.
        if (TextFieldUtils.textEquals(emailInput, "")) {
            isValid = false;
            emailInput.setError(getResources().getString(2132017965));
            emailInput.requestFocus();
        } else if (!TextFieldUtils.textEquals(emailInput,"") && ! Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString().trim()).matches()) {
            isValid = false;
            emailInput.setError(getResources().getString(2132017997));
            emailInput.requestFocus();
        }

        if(isValid) {
            HashMap<String, String> params = new HashMap<>();
            TextFieldUtils.putEncrypted(emailInput, params, "email");

            // STATE_SEND_EMAIL is set before sending so the reply is read as a validateEmail
            // result code.
            currentState = STATE_SEND_EMAIL;
            new EncryptedPostRequest(this, EmailVerification.this, ApiUrls.validateEmail, params, EmailVerification.this, true).send();
        }
    }

    /**
     * Sends the same field value again for the OTP, and sets STATE_CHECK_EMAIL so the reply is
     * read as an error code or as the OTP.
     */
    public final void checkEmailRegistered() {
        HashMap<String, String> params = new HashMap<>();
        TextFieldUtils.putEncrypted(emailInput, params, "email");

        currentState = STATE_CHECK_EMAIL;
        new EncryptedPostRequest(this, EmailVerification.this, ApiUrls.sendEmailOtp, params, EmailVerification.this, true).send();
    }
}
