/*
 * Walks a customer through entering an e-mail address, then uses three chained encrypted POST
 * requests to decide whether to verify it by OTP or go straight to registration. onSendClick
 * checks the field and posts to CHECK_EMAIL. Every reply arrives in onValueChanged, which reads
 * the shared step field to tell which request it answers and then sends the next one: first
 * EMAIL_VERIFICATION_SETTING, then SEND_EMAIL_OTP through sendEmailOtp if that setting is on. The
 * mobile number and refer code from the launching intent are passed to whichever screen follows.
 * onCreate opens the Play services hint picker so that onActivityResult can prefill the field, and
 * onEmailLinkClick offers a Firebase e-mail sign-in link as a separate path.
 */
package com.fennotro;

import app.auth.SignInCompleteListener;

import ui.ViewHelper;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.FirebaseAuth;

import base.BaseActivity;

import java.util.HashMap;

import app.network.AppHelper;
import app.network.ApiUrls;
import app.network.ValueChangeListener;

import org.json.JSONObject;

public class CustomerEmailVerification extends BaseActivity implements ValueChangeListener {
    public EditText email;
    public Button btnContinue;
    public String MobileNumber = "", ReferCode = "";
    /**
     * step records which request's reply onValueChanged should expect. It starts at 0, which
     * matches no branch, so a reply that arrives before any request has been sent is ignored. The
     * three constants only need to differ from each other and from 0.
     */
    public Integer step = 0;
    public final Integer stepVerifyEmail = 1;
    public final Integer stepSendEmail = 4;
    public final Integer stepOtp = 3;
    public AppCompatButton btnEmail;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_email_verification);

        email = findViewById(R.id.email);
        btnContinue = findViewById(R.id.btnContinue);
        btnEmail = findViewById(R.id.btnEmail);

        Intent intent = getIntent();
        // Both extras must be present before either is read. If one is missing, both fields stay
        // "" and are forwarded to the next screen as empty strings.
        if(intent.hasExtra("MobileNumber") && intent.hasExtra("ReferCode")) {
            MobileNumber = intent.getStringExtra("MobileNumber");
            ReferCode = intent.getStringExtra("ReferCode");
        }

        ViewHelper.setClickListeners(btnContinue, btnEmail);

        // Offer the device's e-mail accounts as a hint for the input field
        HintRequest hintRequest = new HintRequest.Builder()
                .setHintPickerConfig(new CredentialPickerConfig.Builder().setShowCancelButton(true).build())
                .setEmailAddressIdentifierSupported(true).build();

        CredentialsClient credentialsClient = com.google.android.gms.auth.api.credentials.Credentials.getClient(this);
        PendingIntent intent1 = credentialsClient.getHintPickerIntent(hintRequest);
        try {
            // Request code 1 is the value onActivityResult checks. If the picker cannot be
            // launched, the exception is only logged and the user types the address by hand.
            startIntentSenderForResult(intent1.getIntentSender(), 1, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Cancelling the picker gives a result other than RESULT_OK, so the field keeps
            // whatever was typed.
            if (resultCode == RESULT_OK) {
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                email.setText(credential.getId());
            }
        }
    }

    public void onEmailLinkClick(View view) {
        // The trimmed address serves both as the recipient and as the email query value of the
        // continue URL, so the two always match. setHandleCodeInApp(true) asks Firebase to open
        // the link in the app rather than in a browser.
        final String emailID = TextFieldUtils.trimmedText(email);
        ActionCodeSettings actionCodeSettings =
                ActionCodeSettings.newBuilder()
                        .setUrl("https://verify.example/verifyEmail?email=" + emailID)
                        .setHandleCodeInApp(true)
                        .setAndroidPackageName("com.example.app",
                                true,
                                "25")
                        .build();
        // The outcome of the send is handed to SignInCompleteListener with argument 1. Nothing in
        // this method waits for it.
        FirebaseAuth.getInstance().sendSignInLinkToEmail(emailID, actionCodeSettings)
                .addOnCompleteListener(new SignInCompleteListener(this, 1));
    }

    public void onSendClick(View view) {
        Boolean ok = false;
        // Checks run in order: an empty field shows enter_email; otherwise the trimmed text must
        // match Patterns.EMAIL_ADDRESS or incorrect_format_email is shown. No request is sent
        // while either error stands.
        if (TextFieldUtils.textEquals(email, "")) {
            ok = false;
            email.setError(getResources().getString(R.string.enter_email));
            email.requestFocus();
        } else if (!TextFieldUtils.textEquals(email, "") && !Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches()) {
            ok = false;
            email.setError(getResources().getString(R.string.incorrect_format_email));
            email.requestFocus();
        } else {
            ok = true;
        }

        if (ok) {
            HashMap<String, String> postData = new HashMap<String, String>();
            // The field's text is stored encrypted under the "email" key, which is the only
            // parameter CHECK_EMAIL receives.
            TextFieldUtils.putEncrypted(email, postData, "email");

            // step must be set before send() so that the asynchronous reply takes the
            // stepSendEmail branch.
            step = stepSendEmail;
            EncryptedPostRequest asyncRequest = new EncryptedPostRequest(CustomerEmailVerification.this,
                    CustomerEmailVerification.this, ApiUrls.CHECK_EMAIL, postData, this, true);
            asyncRequest.send();
        }
    }

    public final void sendEmailOtp() {
        HashMap<String, String> postData = new HashMap<String, String>();
        TextFieldUtils.putEncrypted(email, postData, "email");

        // Called only from the stepVerifyEmail branch, once the server reports email_verification
        // as "1". The reply then takes the stepOtp branch.
        step = stepOtp;
        EncryptedPostRequest asyncRequest = new EncryptedPostRequest(CustomerEmailVerification.this,
                CustomerEmailVerification.this, ApiUrls.SEND_EMAIL_OTP, postData, this, true);
        asyncRequest.send();
    }

    @Override
    public final void onValueChanged(String result, boolean isError) {
        if (!isError) {
            // compareTo compares the boxed Integer values, not object identity.
            if (step.compareTo(stepOtp) == 0) {
                // Short status codes are errors; any other result is the OTP itself
                if (result.equals("0")) {
                    AppHelper.showStatusToast(CustomerEmailVerification.this, 4, getResources().getString(R.string.send_email_otp_failed));
                } else if (result.equals("1")) {
                    AppHelper.showStatusToast(CustomerEmailVerification.this, 3, getResources().getString(R.string.incorrect_format_email));
                } else if (result.equals("2")) {
                    AppHelper.showStatusToast(CustomerEmailVerification.this, 3, getResources().getString(R.string.enter_email));
                } else if (result.equals("3")) {
                    AppHelper.showStatusToast(CustomerEmailVerification.this, 4, getResources().getString(R.string.contact_to_administrator));
                } else {
                    // A result that is none of "0" to "3" is taken as the OTP. It is forwarded
                    // with the trimmed address, and finish() takes this screen off the back stack.
                    Intent intent = new Intent(CustomerEmailVerification.this, CustomerVerifyEmailOTP.class);
                    intent.putExtra("MobileNumber", MobileNumber);
                    intent.putExtra("EmailID", email.getText().toString().trim());
                    intent.putExtra("OTP", result);
                    intent.putExtra("ReferCode", ReferCode);
                    startActivity(intent);
                    finish();
                }
            } else if (step.compareTo(stepSendEmail) == 0) {
                // A CHECK_EMAIL reply matching code 2 leads to fetching the verification setting
                // with an empty body, and code 1 shows try_later. Any other reply leaves the
                // screen as it is.
                if (TextFieldUtils.isCode(2, result)) {
                    step = stepVerifyEmail;
                    EncryptedPostRequest asyncRequest = new EncryptedPostRequest(CustomerEmailVerification.this,
                            CustomerEmailVerification.this, ApiUrls.EMAIL_VERIFICATION_SETTING, new HashMap<>(),
                            CustomerEmailVerification.this, true);
                    asyncRequest.send();
                } else if (TextFieldUtils.isCode(1, result)) {
                    AppHelper.showStatusToast(CustomerEmailVerification.this, 4, getResources().getString(R.string.try_later));
                }
            } else if (step.compareTo(stepVerifyEmail) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // "1" starts the e-mail OTP; any other value skips it and goes to
                    // Registration. A missing key or non-JSON reply throws, the exception is only
                    // logged, and the user stays on this screen.
                    if (jsonObject.getString("email_verification").equals("1")) {
                        sendEmailOtp();
                    } else {
                        Intent intent = new Intent(CustomerEmailVerification.this, Registration.class);
                        intent.putExtra("MobileNumber", MobileNumber);
                        intent.putExtra("EmailID", email.getText().toString().trim());
                        intent.putExtra("ReferCode", ReferCode);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
