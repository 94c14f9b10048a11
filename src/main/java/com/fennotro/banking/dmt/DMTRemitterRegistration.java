/*
 * Registers a remitter from a mobile number, first and last name, and pin code, sending them to
 * the remitter registration endpoint. This activity is its own response listener. A status of "1"
 * finishes with RESULT_OK. A status of "4" opens DMTVerificationCode with the returned
 * otpReference under request code 1234, and a successful result from that screen also finishes
 * with RESULT_OK. The mobile number can be prefilled from the MobileNumber extra.
 */
package com.fennotro.banking.dmt;

import com.fennotro.R;

import ui.ViewHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import app.network.AppHelper;
import app.network.ApiUrls;
import app.network.ValueChangeListener;

import app.text2.UiUtils;

import com.google.android.material.textfield.TextInputEditText;

import base.BaseActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DMTRemitterRegistration extends BaseActivity implements ValueChangeListener {

    public TextInputEditText mobileInput, firstNameInput, lastNameInput, pinCodeInput;
    public Button registerButton;

    @Override
    public void onValueChanged(String data, boolean error) {
        if (!error) {
            try {
                JSONObject object = new JSONObject(data);
                String status = object.getString("status");
                String message = object.getString("message");

                if (status.equals("1")) {
                    AppHelper.showStatusToast(this, 2, message);

                    Intent intent = new Intent(this, DMTMobileVerification.class);
                    // The result intent carries no extras, so the caller learns only that
                    // registration succeeded.
                    setResult(RESULT_OK, intent);
                    finish();

                } else if (status.equals("4")) {
                    AppHelper.showStatusToast(this, 1, message);
                    JSONObject data1 = object.getJSONObject("data");
                    String otpReference = data1.getString("otpReference");

                    Intent intent = new Intent(this, DMTVerificationCode.class);
                    intent.putExtra("otpReference", otpReference);
                    // Waiting on code 1234 lets onActivityResult close this screen once the code
                    // is verified.
                    startActivityForResult(intent, 1234);
                } else {
                    // Any status other than "1" or "4" only shows the server message, and the user
                    // stays on the form.
                    AppHelper.showStatusToast(this, 3, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks stop at the first failure. Mobile problems show as a toast; the other fields get an
     * inline error and focus. Lengths are measured trimmed, so " 9876543210 " passes, while a
     * 5-digit number fails and the name fields are not checked at all.
     */
    public void onRegisterClick(View view) {
        Boolean valid = false;
        if (UiUtils.textEquals(mobileInput, "")) {
            valid = false;
            AppHelper.showStatusToast(this, 3, getResources().getString(R.string.enter_mobile_number));
        } else if (TextFieldUtils.trimmedLength(mobileInput) != 10) {
            valid = false;
            AppHelper.showStatusToast(this, 3, getResources().getString(R.string.invalid_mobile_number));
        } else {
            if (UiUtils.textEquals(firstNameInput, "")) {
                valid = false;
                firstNameInput.setError(getResources().getString(R.string.enter_first_name));
                firstNameInput.requestFocus();
            } else if (UiUtils.textEquals(lastNameInput, "")) {
                valid = false;
                lastNameInput.setError(getResources().getString(R.string.enter_last_name));
                lastNameInput.requestFocus();
            } else if (UiUtils.textEquals(pinCodeInput, "")) {
                valid = false;
                pinCodeInput.setError(getResources().getString(R.string.enter_pin_code));
                pinCodeInput.requestFocus();
            } else if (TextFieldUtils.trimmedLength(pinCodeInput) != 6) {
                valid = false;
                pinCodeInput.setError(getResources().getString(R.string.invalid_pin_code));
                pinCodeInput.requestFocus();
            } else {
                valid = true;
            }
        }

        if (valid) {
            HashMap<String, String> params = new HashMap<>();
            TextFieldUtils.putEncrypted(mobileInput, params, "mobile");
            TextFieldUtils.putEncrypted(firstNameInput, params, "firstName");
            TextFieldUtils.putEncrypted(lastNameInput, params, "lastName");
            // The pin code is encrypted before sending, unlike the other fields, which are added
            // through TextFieldUtils.s.
            params.put("pinCode", AppHelper.encrypt(pinCodeInput.getText().toString().trim()));


            // This activity serves as context, caller and listener, so the reply arrives in
            // onValueChanged.
            EncryptedPostRequest asyncRequest = new EncryptedPostRequest(
                    DMTRemitterRegistration.this,
                    DMTRemitterRegistration.this, ApiUrls.remitterRegistration, params, DMTRemitterRegistration.this, Boolean.TRUE
            );
            asyncRequest.send();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the verification screen's code is handled. A cancelled verification leaves this
        // form open.
        if (requestCode == 1234) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(this, DMTMobileVerification.class);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dmt_remitter_registration);
        getSupportActionBar().setTitle(R.string.register_remitter);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mobileInput = findViewById(R.id.txtMobileNumber);
        firstNameInput = findViewById(R.id.txtFirstName);
        lastNameInput = findViewById(R.id.txtLastName);
        pinCodeInput = findViewById(R.id.txtPinCode);
        registerButton = findViewById(R.id.btnRegister);

        Intent intent = getIntent();
        // A number passed in from the previous screen is prefilled, and it can still be edited
        // before registering.
        if (intent.hasExtra("MobileNumber")) {
            String mobile = intent.getStringExtra("MobileNumber");
            mobileInput.setText(mobile);
        }

        ViewHelper.applyStyle(registerButton);
    }
}
