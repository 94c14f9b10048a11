/*
 * Lets the user choose a new password for the mobile number passed in the launching intent.
 * onSetPasswordClick validates both fields, encrypts the number and the trimmed password with
 * AppHelper.encrypt, and posts them to ApiUrls.forgotPassword. The reply comes back to
 * onValueChanged, which closes the screen on success.
 */
package com.fennotro;

import ui.ViewHelper;

import android.content.Intent;
import android.os.Bundle;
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

public class ForgotPassword extends BaseActivity implements ValueChangeListener {

    public EditText newPasswordField, confirmPasswordField;
    public Button setPasswordButton;

    /**
     * Filled only from the MobileNumber extra. If that extra is missing, the request is still sent
     * with this initial value.
     */
    public String mobile_number = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        newPasswordField = findViewById(R.id.newPasswordField);
        confirmPasswordField = findViewById(R.id.confirmPasswordField);
        setPasswordButton = findViewById(R.id.setPasswordButton);

        Intent intent = getIntent();
        if (intent.hasExtra("MobileNumber")) {
            mobile_number = intent.getStringExtra("MobileNumber");
        }

        ViewHelper.applyStyle(setPasswordButton);
    }

    public void onSetPasswordClick(View view) {
        // Checks run in a fixed order and stop at the first failure: empty new password, empty
        // confirmation, mismatch after trimming, then trimmed length under 8. For example, abc
        // typed in both fields passes the match check and fails the length check, while abc
        // against abd is reported as a mismatch before length is tested.
        boolean isValid = false;
        if (TextFieldUtils.textEquals(newPasswordField, "")) {
            newPasswordField.setError(getResources().getString(R.string.password_is_required));
            isValid = false;
            newPasswordField.requestFocus();
        } else if (TextFieldUtils.textEquals(confirmPasswordField, "")) {
            confirmPasswordField.setError(getResources().getString(R.string.confirm_password_is_required));
            isValid = false;
            confirmPasswordField.requestFocus();
        } else if(!TextFieldUtils.trimmedText(newPasswordField).equals(confirmPasswordField.getText().toString().trim())) {
            AppHelper.showStatusToast(ForgotPassword.this, 3, getResources().getString(R.string.password_and_confirm_password_do_not_match));
            isValid = false;
        } else if(newPasswordField.getText().toString().trim().length() < 8) {
            newPasswordField.setError(getResources().getString(R.string.password_must_be_8_characters_long));
            isValid = false;
            newPasswordField.requestFocus();
        } else {
            isValid = true;
        }
        if(isValid) {
            HashMap<String, String> params = new HashMap<>();
            params.put("mobile_number", AppHelper.encrypt(mobile_number));
            // The trimmed text is what gets encrypted, so leading or trailing spaces never reach
            // the server.
            params.put("new_password", AppHelper.encrypt(newPasswordField.getText().toString().trim()));

            new EncryptedPostRequest(ForgotPassword.this, ForgotPassword.this, ApiUrls.forgotPassword, params, ForgotPassword.this, true).send();
        }
    }

    @Override
    public final void onValueChanged(String result, boolean isError) {
        // Network errors are ignored. Reply 1 confirms with a toast and closes the screen, reply 2
        // shows a retry toast and keeps the fields for another attempt, and any other reply does
        // nothing.
        if (!isError) {
            if(result.equals("1")) {
                AppHelper.showStatusToast(ForgotPassword.this, 2, getResources().getString(R.string.password_set_successfully));
                finish();
            } else if(result.equals("2")) {
                AppHelper.showStatusToast(ForgotPassword.this, 3, getResources().getString(R.string.something_went_wrong_please_try_again));
            }
        }
    }
}
