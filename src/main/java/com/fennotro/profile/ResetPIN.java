/*
 * Lets the user set a new four-character PIN and send it to the server. onResetPINClick validates
 * the two fields, encrypts the new PIN with AppHelper.encrypt and posts it to the reset endpoint.
 * The reply comes back to onValueChanged, which shows the server message and closes the screen on
 * success.
 */
package com.fennotro.profile;

import ui.ViewHelper;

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

import org.json.JSONObject;

public class ResetPIN extends BaseActivity implements ValueChangeListener {

    public EditText confirmPinField, newPinField;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558538);

        newPinField = findViewById(2131363150);
        confirmPinField = findViewById(2131363100);

        Button resetPinButton = findViewById(2131361980);
        ViewHelper.setup(resetPinButton);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * The checks run in order and stop at the first failure: new PIN length, confirmation length,
     * then equality. Only one field gets an error at a time. Lengths are measured after trimming,
     * so " 1234 " counts as four characters, and only the length is checked, not whether the
     * characters are digits.
     */
    public void onResetPINClick(View view) {

        Boolean cancel = false;
        View focusView = null;

        if (newPinField.getText().toString().trim().length() != 4) {
            cancel = true;
            newPinField.setError(getResources().getString(2132017947));
            focusView = newPinField;
        } else if (confirmPinField.getText().toString().trim().length() != 4) {
            cancel = true;
            confirmPinField.setError(getResources().getString(2132017946));
            focusView = confirmPinField;
        } else if (!TextFieldUtils.trimmedText(newPinField).equals(confirmPinField.getText().toString().trim())) {
            cancel = true;
            newPinField.setError(getResources().getString(2132017861));
            focusView = newPinField;
        }

        // focusView is non-null whenever cancel is true, because every branch that sets cancel
        // also sets focusView.
        if (cancel) {
            focusView.requestFocus();
        } else {
            HashMap<String, String> hashMap = new HashMap<>();
            // The trimmed PIN is encrypted before it is stored under the reset_pin key.
            hashMap.put("reset_pin", AppHelper.encrypt(newPinField.getText().toString().trim()));
            EncryptedPostRequest asyncRequest = new EncryptedPostRequest(ResetPIN.this, ResetPIN.this, ApiUrls.resetPinEndpoint, hashMap, ResetPIN.this, true);
            asyncRequest.send();
        }
    }

    @Override
    public final void onValueChanged(String result, boolean flag) {
        if (!flag) {
            try {
                JSONObject mainObject = new JSONObject(result);
                String status = mainObject.getString("status");
                String message = mainObject.getString("message");
                if (status.equals("1")) {
                    AppHelper.showStatusToast(this, 2, message);
                    finish();
                } else {
                    AppHelper.showStatusToast(this, 3, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
