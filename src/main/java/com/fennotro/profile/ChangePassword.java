/*
 * Changes the password in one request that carries both the old and the new value, so no request
 * state is needed. On code 1 the new password is encrypted and written into two preference files,
 * but only where they already hold a password. This keeps the saved credentials in step with the
 * server without creating new ones. Code 2 marks the current password as wrong.
 */
package com.fennotro.profile;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.fennotro.R;

import java.util.HashMap;

import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.ValueChangeListener;
import base.BaseActivity;
import ui.ViewHelper;

/**
 * Changes the sign-in password (ApiUrls.changePasswordUrl: "1" changed, "2" the current password
 * is wrong). The stored credentials that every request and the session renewal send are updated
 * to the new password.
 */
public class ChangePassword extends BaseActivity implements ValueChangeListener {
    public EditText currentPasswordField, newPasswordField, confirmPasswordField;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        getSupportActionBar().setTitle(R.string.change_password);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        currentPasswordField = findViewById(R.id.currentPasswordField);
        newPasswordField = findViewById(R.id.newPasswordField);
        confirmPasswordField = findViewById(R.id.confirmPasswordField);
        Button changeButton = findViewById(R.id.changePasswordButton);
        ViewHelper.setup(changeButton);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Only the first failing field gets an error and focus.
     */
    public void onChangePasswordClick(View view) {
        View focusView = null;
        // The current password only has to be non-empty; its length is not checked.
        if (TextFieldUtils.textEquals(currentPasswordField, "")) {
            currentPasswordField.setError(getResources().getString(R.string.enter_current_password));
            focusView = currentPasswordField;
        } else if (TextFieldUtils.trimmedLength(newPasswordField) < 6) {
            newPasswordField.setError(getResources().getString(R.string.password_too_short));
            focusView = newPasswordField;
        } else if (!TextFieldUtils.trimmedText(newPasswordField).equals(TextFieldUtils.trimmedText(confirmPasswordField))) {
            confirmPasswordField.setError(getResources().getString(R.string.password_mismatch));
            focusView = confirmPasswordField;
        }
        if (focusView != null) {
            focusView.requestFocus();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        TextFieldUtils.putEncrypted(currentPasswordField, params, "old_password");
        TextFieldUtils.putEncrypted(newPasswordField, params, "new_password");
        // The reply arrives in onValueChanged; on an error reply nothing is shown.
        new EncryptedPostRequest(ChangePassword.this, ChangePassword.this, ApiUrls.changePasswordUrl, params, ChangePassword.this, true).send();
    }

    @Override
    public final void onValueChanged(String result, boolean isError) {
        if (isError) {
            return;
        }
        if (TextFieldUtils.isCode(1, result)) {
            // The new password is read from the field again when the reply arrives and encrypted
            // with AppHelper.encrypt before it is stored.
            String password = AppHelper.encrypt(TextFieldUtils.trimmedText(newPasswordField));
            // Mode 0 is MODE_PRIVATE.
            SharedPreferences googleLogin = getSharedPreferences("google_login_pref", 0);
            // The value is only replaced when the key already exists, so a sign-in method that
            // never stored a password gets none.
            if (googleLogin.contains("pass")) {
                googleLogin.edit().putString("pass", password).apply();
            }
            SharedPreferences login = getSharedPreferences("login_pref", 0);
            if (login.contains("password")) {
                login.edit().putString("password", password).apply();
            }
            AppHelper.showStatusToast(this, 2, getResources().getString(R.string.password_changed));
            finish();
        } else if (TextFieldUtils.isCode(2, result)) {
            // Any code other than 1 or 2 leaves the screen unchanged with no message.
            currentPasswordField.setError(getResources().getString(R.string.wrong_current_password));
            currentPasswordField.requestFocus();
        }
    }
}
