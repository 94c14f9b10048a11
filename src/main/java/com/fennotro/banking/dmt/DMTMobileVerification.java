/*
 * Collects a remitter mobile number, checks it locally, posts it to the remitter details endpoint,
 * and routes on the returned status. Status "1" hands the remitter data to DMTBeneficiaries and
 * closes this screen. Status "4" opens DMTVerificationCode and "3" opens DMTRemitterRegistration,
 * both under request code 1234. When either of those returns RESULT_OK, the same field is checked
 * again, so a finished step leads to a new status for the number.
 */
package com.fennotro.banking.dmt;

import com.fennotro.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.ParsedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.google.android.material.textfield.TextInputEditText;

import app.text2.UiUtils;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import callbacks.RequestCallback;

import app.network.AppHelper;
import app.network.ApiUrls;

import ui.ViewHelper;

public class DMTMobileVerification extends BaseActivity implements RequestCallback {

    public Button verifyButton;
    public TextInputEditText mobileInput;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_m_t_mobile_verification);

        verifyButton = (Button) findViewById(R.id.verifyButton);
        mobileInput = (TextInputEditText) findViewById(R.id.mobileInput);

        ViewHelper.setup(verifyButton);
    }

    public void onProceedClick(View view) {
        Boolean go = true;
        // Empty input gets its own message, and only non-empty input reaches the format checks.
        if (UiUtils.textEquals(mobileInput, "")) {
            go = false;
            AppHelper.showStatusToast(DMTMobileVerification.this, 3, getResources().getString(R.string.enter_mobile_number));
        } else if (TextFieldUtils.trimmedLength(mobileInput) != 10 || !AppHelper.isValidMobileNumber(mobileInput.getText().toString().trim())) {
            go = false;
            AppHelper.showStatusToast(DMTMobileVerification.this, 3, getResources().getString(R.string.invalid_mobile_message));
        }

        if (go) {
            checkMobileNumber();
        }
    }

    public final void checkMobileNumber() {
        HashMap<String, String> params = new HashMap<>();
        // The number is read from the field again on each call, so a retry from onActivityResult
        // uses whatever the field holds at that moment.
        params.put("mobile", AppHelper.encrypt(mobileInput.getText().toString().trim()));

        new ParsedPostRequest(DMTMobileVerification.this, DMTMobileVerification.this, ApiUrls.remitterDetailsUrl, params, DMTMobileVerification.this, true, 3).send();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1234 is shared by the verification code and registration screens, so
        // success from either one repeats the lookup.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            checkMobileNumber();
        }
    }

    @Override
    public final void onVerificationReceived(String status, String mobile, String firstName, String lastName, String address, String city, String state, String pincode, String amountSent, String amountReceivable, ArrayList beneficiaries, String otpReference) {
        // A status other than "1", "4" or "3" matches no branch, so the user stays on this screen
        // with no message.
        if (status.equals("1")) {
            Intent intent = new Intent(DMTMobileVerification.this, DMTBeneficiaries.class);
            intent.putExtra("mobile", mobile);
            intent.putExtra("firstName", firstName);
            intent.putExtra("lastName", lastName);
            intent.putExtra("address", address);
            intent.putExtra("city", city);
            intent.putExtra("state", state);
            intent.putExtra("pincode", pincode);
            intent.putExtra("limitConsumed", amountSent);
            intent.putExtra("limitAvailable", amountReceivable);
            intent.putExtra("beneficiaries", beneficiaries);
            startActivity(intent);
            // Finishing here keeps this screen off the back stack, so going back from the
            // beneficiary list does not return to number entry.
            finish();
        } else if (status.equals("4")) {
            Intent intent = new Intent(DMTMobileVerification.this, DMTVerificationCode.class);
            intent.putExtra("otpReference", otpReference);
            intent.putExtra("isMobileVerification", true);
            startActivityForResult(intent, 1234);
        } else if (status.equals("3")) {
            Intent intent = new Intent(DMTMobileVerification.this, DMTRemitterRegistration.class);
            // Registration gets the typed number under the key MobileNumber, not mobile.
            intent.putExtra("MobileNumber", mobileInput.getText().toString().trim());
            startActivityForResult(intent, 1234);
        }
    }
}
