/*
 * Changes the PIN in two server steps after a local check. The current PIN is verified first, and
 * only a reply that is not code 2 goes on to send the new PIN. requestState is set before each
 * request so that onValueChanged can tell the two replies apart. The confirmation field is used
 * only for the local comparison and is never sent.
 */
package com.fennotro.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.fennotro.R;

import org.json.JSONObject;

import java.util.HashMap;

import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.ValueChangeListener;
import base.BaseActivity;
import ui.ViewHelper;

/**
 * Changes the four-digit transaction PIN: the current PIN is checked first (ApiUrls.pinUrl, "2" =
 * wrong PIN), then the new one is set (ApiUrls.resetPinEndpoint, status "1" closes the screen).
 * requestState records which reply onValueChanged is about to receive.
 */
public class ChangePIN extends BaseActivity implements ValueChangeListener {
    public EditText currentPinField, newPinField, confirmPinField;
    public Integer requestState = 0;
    /**
     * Boxed states, compared with compareTo in onValueChanged so that values rather than
     * references are matched.
     */
    public final Integer STATE_CHECK_PIN = 1, STATE_CHANGE_PIN = 2;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pin);
        getSupportActionBar().setTitle(R.string.change_pin);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        currentPinField = findViewById(R.id.currentPinField);
        newPinField = findViewById(R.id.newPinField);
        confirmPinField = findViewById(R.id.confirmPinField);
        Button changeButton = findViewById(R.id.changePinButton);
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
    public void onChangePINClick(View view) {
        View focusView = null;
        // Each PIN must be exactly four characters after trimming; shorter or longer input fails
        // here.
        if (TextFieldUtils.trimmedLength(currentPinField) != 4) {
            currentPinField.setError(getResources().getString(R.string.enter_current_pin));
            focusView = currentPinField;
        } else if (TextFieldUtils.trimmedLength(newPinField) != 4) {
            newPinField.setError(getResources().getString(R.string.enter_new_pin));
            focusView = newPinField;
        } else if (!TextFieldUtils.trimmedText(newPinField).equals(TextFieldUtils.trimmedText(confirmPinField))) {
            confirmPinField.setError(getResources().getString(R.string.pin_mismatch));
            focusView = confirmPinField;
        }
        if (focusView != null) {
            focusView.requestFocus();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The first step sends only the current PIN.
        TextFieldUtils.putEncrypted(currentPinField, params, "pin");
        requestState = STATE_CHECK_PIN;
        new EncryptedPostRequest(ChangePIN.this, ChangePIN.this, ApiUrls.pinUrl, params, ChangePIN.this, true).send();
    }

    @Override
    public final void onValueChanged(String result, boolean isError) {
        // On an error reply requestState is left as it was, and nothing else happens.
        if (isError) {
            return;
        }
        if (requestState.compareTo(STATE_CHECK_PIN) == 0) {
            // Only code 2 stops the flow; any other reply, including an unexpected one, goes on to
            // the change step.
            if (TextFieldUtils.isCode(2, result)) {
                currentPinField.setError(getResources().getString(R.string.wrong_pin));
                currentPinField.requestFocus();
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            // The new PIN is read from the field when the check reply arrives, not when the button
            // was pressed.
            TextFieldUtils.putEncrypted(newPinField, params, "reset_pin");
            requestState = STATE_CHANGE_PIN;
            new EncryptedPostRequest(ChangePIN.this, ChangePIN.this, ApiUrls.resetPinEndpoint, params, ChangePIN.this, true).send();
        } else if (requestState.compareTo(STATE_CHANGE_PIN) == 0) {
            try {
                // If "message" or "status" is missing, the exception is only printed and no toast
                // appears.
                JSONObject object = new JSONObject(result);
                String message = object.getString("message");
                if (object.getString("status").equals("1")) {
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
