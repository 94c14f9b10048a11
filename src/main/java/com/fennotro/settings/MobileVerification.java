/*
 * Checks a mobile number in two server calls before handing off to OTP entry. onSendClick
 * validates the number and the terms checkbox, then posts it to CHECK_MOBILE. onValueChanged uses
 * currentStep to chain that reply into a SEND_OTP request. When the OTP reply has status "1", it
 * opens VerifyMobileOTPNormal with the number and OTP and closes this screen.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.R;
import com.fennotro.VerifyMobileOTPNormal;

import base.BaseActivity;
import app.actionbar.ClickHandler;
import app.network.AppHelper;
import app.network.ApiUrls;
import app.network.ValueChangeListener;
import app.text2.TextInputWatcher;
import app.text2.UiUtils;
import ui.ViewHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class MobileVerification extends BaseActivity implements ValueChangeListener {
    public Integer currentStep = 0;
    /**
     * otpSendStep marks the CHECK_MOBILE call and otpVerifyStep marks the SEND_OTP call;
     * currentStep holds whichever is in flight.
     */
    public final Integer otpVerifyStep = 1, otpSendStep = 2;
    public TextInputEditText mobileInput;
    public Button sendButton;
    public CheckBox termsCheckBox;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_verification);

        mobileInput = findViewById(R.id.txtMobile);
        sendButton = findViewById(R.id.btnSend);
        termsCheckBox = findViewById(R.id.chkbxAcceptTerms);

        // The clickable part of the checkbox text is chosen by app language: "hi" and "mr" get
        // their own labels, and every other language falls back to the English label.
        String language = AppHelper.getAppLanguage(this);
        String linkLabel = "Terms & Conditions";
        if (language.equals("hi")) {
            linkLabel = "नियम और शर्तों";
        } else if (language.equals("mr")) {
            linkLabel = "अटी व शर्तींना";
        }
        AppHelper.setClickableSpans(termsCheckBox, new Pair[]{new Pair<>(linkLabel, new ClickHandler(this, 29))});

        mobileInput.addTextChangedListener(new TextInputWatcher(this, 20));
        ViewHelper.applyClickEffect(sendButton);
    }

    /**
     * Checks run in order (empty, format, terms), and only the first failure is reported.
     */
    public void onSendClick(View view) {
        Boolean cancel = false;
        View focusView = null;

        if (UiUtils.textEquals(mobileInput, "")) {
            mobileInput.setError(getResources().getString(R.string.enter_mobile_number));
            focusView = mobileInput;
            cancel = true;
        } else if (TextFieldUtils.trimmedLength(mobileInput) != 10 || !AppHelper.isValidMobileNumber(mobileInput.getText().toString().trim())) {
            mobileInput.setError(getResources().getString(R.string.invalid_mobile_number));
            focusView = mobileInput;
            cancel = true;
        } else if (!termsCheckBox.isChecked()) {
            cancel = true;
            AppHelper.showStatusToast(this, 3, getResources().getString(R.string.accept_terms_conditions));
        }

        if (cancel) {
            if (focusView != null) {
                focusView.requestFocus();
            }
        } else {
            HashMap<String, String> details = new HashMap<>();
            TextFieldUtils.putEncrypted(mobileInput, details, "mobile");

            // Set before sending so the CHECK_MOBILE reply reaches the first branch of
            // onValueChanged.
            currentStep = otpSendStep;
            new EncryptedPostRequest(this, this, ApiUrls.CHECK_MOBILE, details, this, true).send();
        }
    }

    @Override
    public final void onValueChanged(String response, boolean isError) {
        if (!isError) {
            if (currentStep.compareTo(otpSendStep) == 0) {
                // Code 2 lets the flow go on and immediately posts the same number to SEND_OTP;
                // code 1 shows the invalid-number toast, and any other code does nothing.
                if (TextFieldUtils.isCode(2, response)) {
                    // Mobile number accepted: request the OTP for it
                    HashMap<String, String> details = new HashMap<>();
                    TextFieldUtils.putEncrypted(mobileInput, details, "mobile");

                    // Switching the step first means the SEND_OTP reply is read as a JSON object
                    // in the next branch.
                    currentStep = otpVerifyStep;
                    new EncryptedPostRequest(this, this, ApiUrls.SEND_OTP, details, this, true).send();
                } else if (TextFieldUtils.isCode(1, response)) {
                    AppHelper.showStatusToast(this, 4, getResources().getString(R.string.invalid_number));
                }
            } else if (currentStep.compareTo(otpVerifyStep) == 0) {
                try {
                    JSONObject object = new JSONObject(response);
                    // A missing "status", "otp" or "message" key, or a reply that is not JSON, is
                    // caught below; the screen then stays open with no toast.
                    if (object.getString("status").equals("1")) {
                        String otp = object.getString("otp");
                        Intent intent = new Intent(this, VerifyMobileOTPNormal.class);
                        intent.putExtra("MobileNumber", mobileInput.getText().toString().trim());
                        intent.putExtra("OTP", otp);
                        // The next screen receives the trimmed number, the OTP from the response,
                        // and isDTRegistration set to true.
                        intent.putExtra("isDTRegistration", true);
                        startActivity(intent);
                        finish();
                    } else {
                        String message = object.getString("message");
                        AppHelper.showStatusToast(this, 3, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
