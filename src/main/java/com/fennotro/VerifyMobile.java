/*
 * Starts the forgot-password flow by checking a mobile number and then requesting an OTP for it.
 * onSendClick validates the number and posts it encrypted to checkMobileNumber. onValueChanged
 * routes replies by requestState and posts to generateMobileOtp when the check returns code 1. A
 * reply with status "1" and an otp opens VerifyMobileOTPNormal with isForgotPassword set and
 * closes this screen.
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

import app.text2.TextInputWatcher;

import base.BaseActivity;

import java.util.HashMap;

import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.ValueChangeListener;

import org.json.JSONObject;

public class VerifyMobile extends BaseActivity implements ValueChangeListener {

    public EditText mobileInput;
    public Button sendButton;
    /**
     * Starts at 0, which matches neither state. Each request sets it before sending because its
     * reply is routed by this value.
     */
    public Integer requestState = 0;
    public final Integer stateVerifyOtp = 1, stateSendOtp = 2;

    // The below method is invoked to manage the API response
    @Override
    public final void onValueChanged(String result, boolean error) {
        if (!error) {
            // compareTo compares the numeric values, so the match does not depend on Integer
            // object identity.
            if (requestState.compareTo(stateSendOtp) == 0) {
                // Here code 2 stops with a toast and code 1 continues, the reverse of how
                // UserRegistration treats checkMobileNumber codes; other codes do nothing.
                if (TextFieldUtils.isCode(2, result))
                    AppHelper.showStatusToast(this, 4, getResources().getString(2132017867));
                else if (TextFieldUtils.isCode(1, result)) {
                    HashMap<String, String> params = new HashMap<>();
                    TextFieldUtils.putEncrypted(mobileInput, params, "mobile");
                    requestState = stateVerifyOtp;
                    new EncryptedPostRequest(this, this, ApiUrls.generateMobileOtp, params, this, true).send();
                }
            } else if (requestState.compareTo(stateVerifyOtp) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only status "1" carries the otp; any other status shows the reply's message
                    // and leaves this screen open.
                    if (jsonObject.getString("status").equals("1")) {
                        String otp = jsonObject.getString("otp");
                        Intent verifyMobile = new Intent(this, VerifyMobileOTPNormal.class);
                        verifyMobile.putExtra("MobileNumber", mobileInput.getText().toString().trim());
                        verifyMobile.putExtra("OTP", otp);
                        verifyMobile.putExtra("isForgotPassword", true);
                        startActivity(verifyMobile);
                        // finish removes this screen, so back from the OTP screen does not return
                        // here.
                        finish();
                    } else {
                        String message = jsonObject.getString("message");
                        AppHelper.showStatusToast(this, 3, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /* The below method is invoked when the sendMobileButton is clicked and
     used to validate and trigger send verify mobile otp process */
    public void onSendClick(View v) {
        Boolean flag;
        // Empty input gets a required-field error. Otherwise the trimmed number must be exactly 10
        // characters and pass isValidMobileNumber, so a 9-digit entry fails on length alone.
        if (TextFieldUtils.textEquals(mobileInput, "")) {
            flag = false;
            mobileInput.setError(getResources().getString(2132017974));
            mobileInput.requestFocus();
        } else {
            if (mobileInput.getText().toString().trim().length() == 10 && AppHelper.isValidMobileNumber(mobileInput.getText().toString().trim()))
                flag = true;
            else {
                flag = false;
                mobileInput.setError(getResources().getString(2132018001));
                mobileInput.requestFocus();
            }
        }

        if (flag) {
            HashMap<String, String> params = new HashMap<>();
            TextFieldUtils.putEncrypted(mobileInput, params, "mobile");
            // Set before sending so the reply is handled by the stateSendOtp branch.
            requestState = stateSendOtp;
            new EncryptedPostRequest(this, this, ApiUrls.checkMobileNumber, params, VerifyMobile.this, true).send();
        }
    }

    // The below method is invoked during the creation of the activity and it is used to initialize the class and variable objects
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558571);

        mobileInput = findViewById(R.id.mobileInput);
        sendButton = findViewById(R.id.sendButton);

        // Validate mobile number after entering each digit
        mobileInput.addTextChangedListener(new TextInputWatcher(this, 5));

        // Controlling keyboard visibility with submit button
        ViewHelper.manageKeyboard(sendButton);
    }
}
