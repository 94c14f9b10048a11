/*
 * Changes the account's mobile number in two server round trips around an OTP screen. onSendClick
 * validates the new number and posts it to the send-OTP endpoint. When the reply matches code 2,
 * UpdateMobileNumberOTP is started for a result, and a RESULT_OK return makes onActivityResult
 * send the update request. Both replies arrive at the same onValueChanged, so requestState is set
 * before each send to tell them apart.
 */
package com.fennotro.profile;

import ui.ViewHelper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.activity.MainThreadTask;
import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import base.BaseActivity;

import java.util.HashMap;

import app.network.AppHelper;
import app.network.ValueChangeListener;
import app.network.ApiUrls;

import org.json.JSONObject;

public class UpdateMobileNumber extends BaseActivity implements ValueChangeListener {

    public EditText mobileField;
    /**
     * Starts at 0, which matches neither state, so a reply arriving before the first send is
     * ignored.
     */
    public Integer requestState = 0;
    public final Integer stateSendOtp = 2;
    public final Integer stateUpdate = 1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558563);

        mobileField = findViewById(2131363147);
        Button sendButton = findViewById(2131361985);
        ViewHelper.setup(sendButton);
    }

    /**
     * Validation stops at the first failing rule. The number must not be empty, must be exactly
     * ten trimmed characters and pass AppHelper.isValidMobileNumber, and must differ from the
     * number already in the session.
     */
    public void onSendClick(View view) {

        Boolean cancel = false;
        View focusView = null;

        if (TextFieldUtils.textEquals(mobileField, ""))
        {
            cancel = true;
            mobileField.setError(getResources().getString(2132017974));
            focusView = mobileField;
        }
        else if ((mobileField.getText().toString().trim().length() != 10) || (!AppHelper.isValidMobileNumber(mobileField.getText().toString().trim()))) {
            cancel = true;
            mobileField.setError(getResources().getString(2132018001));
            focusView = mobileField;
        }
        else if(TextFieldUtils.trimmedText(mobileField).equals(AppHelper.session.mobileNumber)) {
            cancel = true;
            mobileField.setError(getResources().getString(2132017954));
            focusView = mobileField;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            HashMap<String, String> hashMap = new HashMap<>();
            // The number is put under the key mobile here, but under mobile_number for the update
            // request below.
            TextFieldUtils.putEncrypted(mobileField, hashMap, "mobile");
            requestState = stateSendOtp;
            EncryptedPostRequest asyncRequest = new EncryptedPostRequest(UpdateMobileNumber.this, UpdateMobileNumber.this, ApiUrls.sendOtpEndpoint, hashMap, UpdateMobileNumber.this, true);
            asyncRequest.send();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1111 with RESULT_OK goes on. A cancelled OTP screen sends nothing and
        // leaves requestState at stateSendOtp.
        if(requestCode == 1111) {
            if(resultCode == RESULT_OK) {
                HashMap<String, String> hashMap = new HashMap<>();
                // The number is read from the field again, not from the returned Intent, which
                // this method does not use.
                TextFieldUtils.putEncrypted(mobileField, hashMap, "mobile_number");
                requestState = stateUpdate;
                EncryptedPostRequest asyncRequest = new EncryptedPostRequest(UpdateMobileNumber.this, UpdateMobileNumber.this, ApiUrls.updateMobileEndpoint, hashMap, UpdateMobileNumber.this, true);
                asyncRequest.send();
            }
        }
    }

    @Override
    public final void onValueChanged(String result, boolean flag) {
        if (!flag) {
            // compareTo compares the boxed Integer values; == on two Integer objects would compare
            // references instead.
            if(requestState.compareTo(stateSendOtp) == 0) {
                // A reply matching code 2 opens the OTP screen with the trimmed number, and code 1
                // shows a toast. Any other reply does nothing.
                if(TextFieldUtils.isCode(2, result)) {
                    Intent intent = new Intent(UpdateMobileNumber.this, UpdateMobileNumberOTP.class);
                    intent.putExtra("MobileNumber", mobileField.getText().toString().trim());
                    startActivityForResult(intent, 1111);
                } else if (TextFieldUtils.isCode(1, result)) {
                    AppHelper.showStatusToast(this, 4, getResources().getString(2132017232));
                }
            } else if(requestState.compareTo(stateUpdate) == 0) {
                try {
                    JSONObject mainObject = new JSONObject(result);
                    String status = mainObject.getString("status");
                    String message = mainObject.getString("message");
                    if (status.equals("1")) {
                        AppHelper.showStatusToast(this, 2, message);
                        // The MainThreadTask runs 2000 ms later, after the success toast has
                        // appeared.
                        new Handler().postDelayed(new MainThreadTask(UpdateMobileNumber.this, 24), 2000);
                    } else {
                        AppHelper.showStatusToast(this, 3, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
