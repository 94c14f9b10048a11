/*
 * Collects a 10-digit mobile number, checks it with CHECK_MOBILE and asks for an OTP with
 * SEND_MOBILE_OTP, then opens VerifyMobileOTPNormal with the OTP the server returned. Both
 * requests reply to onValueChanged, which uses the shared step field to tell them apart and to
 * chain the second request after the first succeeds. onCreate closes the screen if stored login
 * data exists, and otherwise hands any Firebase dynamic link to SuccessListener and
 * FailureHandler. It also opens the hint picker so onActivityResult can prefill the number with
 * the country prefix removed.
 */
package com.fennotro;

import app.listeners.SuccessListener;

import ui.ViewHelper;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import app.text2.FailureHandler;
import app.text2.TextInputWatcher;

import base.BaseActivity;

import java.util.HashMap;

import app.network.AppHelper;
import app.network.ApiUrls;
import app.network.ValueChangeListener;

import org.json.JSONObject;

public class CustomerMobileVerification extends BaseActivity implements ValueChangeListener {
    public EditText mobileNumber;
    public Button btnContinue;
    /**
     * step starts at 0, so replies that arrive before onSendClick sends anything match no branch
     * and are ignored.
     */
    public Integer step = 0;
    public final Integer stepVerifyMobile = 1;
    public final Integer stepOtp = 2;
    public LinearLayout progressLayout;
    public TextView status;
    public String ReferCode = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_mobile_verification);

        mobileNumber = findViewById(R.id.mobileNumber);
        btnContinue = findViewById(R.id.btnContinue);
        progressLayout = findViewById(R.id.progressLayout);
        status = findViewById(R.id.status);

        // Two preference files are checked: one is enough if it holds both of its keys, either
        // username with password or email with pass.
        SharedPreferences sharedPreferences = getSharedPreferences("login_pref", MODE_PRIVATE);
        SharedPreferences sharedPreferences1 = getSharedPreferences("google_login_pref", MODE_PRIVATE);

        // Already logged in: nothing to verify here
        if ((sharedPreferences.contains("username") && sharedPreferences.contains("password")) || (sharedPreferences1.contains("email") && sharedPreferences1.contains("pass"))) {
            finish();
        } else {
            try {
                // Any exception while requesting the dynamic link is only logged, and the screen
                // continues with manual entry.
                FirebaseDynamicLinks.getInstance()
                        .getDynamicLink(getIntent())
                        .addOnSuccessListener(this, new SuccessListener(CustomerMobileVerification.this, 1))
                        .addOnFailureListener(this, new FailureHandler(this, 0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mobileNumber.addTextChangedListener(new TextInputWatcher(this, 0));
        ViewHelper.setClickListeners(btnContinue);

        // Offer the device's phone numbers as a hint for the input field
        HintRequest hintRequest = new HintRequest.Builder()
                .setHintPickerConfig(new CredentialPickerConfig.Builder().setShowCancelButton(true).build())
                .setPhoneNumberIdentifierSupported(true).build();

        CredentialsClient credentialsClient = Credentials.getClient(this);
        PendingIntent intent = credentialsClient.getHintPickerIntent(hintRequest);
        try {
            // Request code 1 is the value onActivityResult looks for. If launching fails, the
            // exception is only logged.
            startIntentSenderForResult(intent.getIntentSender(), 1, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                String MobileNo = PhoneNumberUtils.stripSeparators(credential.getId());

                // Drop the country code so only the 10-digit number remains
                if (MobileNo.length() != 10) {
                    if (MobileNo.startsWith("+91")) {
                        MobileNo = MobileNo.substring(3);
                    } else if (MobileNo.startsWith("91")) {
                        MobileNo = MobileNo.substring(2);
                    }
                }

                mobileNumber.setText(MobileNo);
            }
        }
    }

    public void onSendClick(View view) {
        Boolean ok;
        // The trimmed text must be non-empty, exactly 10 characters and accepted by
        // AppHelper.isValidMobileNumber. Each failure sets an error and focus, and sends nothing.
        if (TextFieldUtils.textEquals(mobileNumber, "")) {
            ok = false;
            mobileNumber.setError(getResources().getString(R.string.enter_mobile_number));
            mobileNumber.requestFocus();
        } else if (mobileNumber.getText().toString().trim().length() != 10 || !AppHelper.isValidMobileNumber(mobileNumber.getText().toString().trim())) {
            ok = false;
            mobileNumber.setError(getResources().getString(R.string.invalid_mobile_number));
            mobileNumber.requestFocus();
        } else {
            ok = true;
        }
        if (ok) {
            HashMap<String, String> postData = new HashMap<>();
            TextFieldUtils.putEncrypted(mobileNumber, postData, "mobile");

            // The CHECK_MOBILE request is tagged stepOtp because its reply is the branch that goes
            // on to request the OTP.
            step = stepOtp;
            EncryptedPostRequest asyncRequest = new EncryptedPostRequest(CustomerMobileVerification.this,
                    CustomerMobileVerification.this, ApiUrls.CHECK_MOBILE, postData, this, true);
            asyncRequest.send();
        }
    }

    @Override
    public final void onValueChanged(String result, boolean isError) {
        if (!isError) {
            if (step.compareTo(stepOtp) == 0) {
                // Code 2 from CHECK_MOBILE sends the same encrypted number to SEND_MOBILE_OTP, and
                // code 1 shows mobile_check_failed. Any other reply leaves step at stepOtp, so the
                // user can press continue again.
                if (TextFieldUtils.isCode(2, result)) {
                    HashMap<String, String> postData = new HashMap<>();
                    TextFieldUtils.putEncrypted(mobileNumber, postData, "mobile");

                    step = stepVerifyMobile;
                    EncryptedPostRequest asyncRequest = new EncryptedPostRequest(CustomerMobileVerification.this,
                            CustomerMobileVerification.this, ApiUrls.SEND_MOBILE_OTP, postData,
                            this, true);
                    asyncRequest.send();
                } else if (TextFieldUtils.isCode(1, result)) {
                    AppHelper.showStatusToast(this, 4, getResources().getString(R.string.mobile_check_failed));
                }
            } else if (step.compareTo(stepVerifyMobile) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");

                    // status "1" must come with an "otp" key, which is handed to the next screen
                    // for comparison. A missing key throws and is only logged.
                    if (status.equals("1")) {
                        String OTP = jsonObject.getString("otp");
                        Intent intent = new Intent(CustomerMobileVerification.this, VerifyMobileOTPNormal.class);
                        intent.putExtra("MobileNumber", mobileNumber.getText().toString().trim());
                        intent.putExtra("ReferCode", ReferCode);
                        intent.putExtra("OTP", OTP);
                        intent.putExtra("isRegistration", true);
                        startActivity(intent);
                        finish();
                    } else {
                        // Any other status shows the server's own message text.
                        String message = jsonObject.getString("message");
                        AppHelper.showStatusToast(this, 3, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
