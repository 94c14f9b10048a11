/*
 * Collects a six-character OTP and posts it, with the otpReference from the starting intent, to
 * the DMT OTP verification endpoint. On success it returns RESULT_OK to its caller and closes. The
 * starting intent's flags, read in onCreate, decide in onValueChanged which activity class the
 * result intent names, and both places use the same priority order.
 */
package com.fennotro.banking.dmt;

import com.fennotro.R;

import ui.ViewHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.EncryptedPostRequest;

import app.network.AppHelper;
import app.network.ApiUrls;
import app.network.ValueChangeListener;

import com.mukesh.OtpView;

import base.BaseActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DMTVerificationCode extends BaseActivity implements ValueChangeListener {

    public OtpView otpView;
    public Button verifyButton;
    public String otpReference;
    /**
     * At most one flag can become true, since onCreate reads only the first extra it finds.
     */
    public Boolean isDelete = false, isMobileVerification = false, isAddBeneficiary = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558472);

        otpView = findViewById(R.id.otpView);
        verifyButton = findViewById(R.id.verifyButton);

        Intent intent = getIntent();
        // The flags are read only alongside an otpReference. Without it, otpReference stays null
        // and every flag stays false.
        if (intent.hasExtra("otpReference")){
            otpReference = intent.getStringExtra("otpReference");

            // Extras are checked in the order isDelete, isMobileVerification, isAddBeneficiary.
            // Once one is found, the rest are ignored even if present.
            if (intent.hasExtra("isDelete"))
                isDelete = intent.getBooleanExtra("isDelete", false);
            else
            if (intent.hasExtra("isMobileVerification"))
                isMobileVerification = intent.getBooleanExtra("isMobileVerification", false);
            else
            if (intent.hasExtra("isAddBeneficiary"))
                isAddBeneficiary = intent.getBooleanExtra("isAddBeneficiary", false);
        }


        ViewHelper.setupViews(verifyButton);
    }

    public void onVerifyClick(View view) {
        // Exactly six characters after trimming are required. Any other length shows an error
        // toast and sends nothing.
        if (otpView.getText().toString().trim().length() == 6) {
            HashMap<String, String> params = new HashMap<>();
            params.put("otp", AppHelper.encrypt(otpView.getText().toString().trim()));
            params.put("otpReference", AppHelper.encrypt(otpReference));

            String url = ApiUrls.dmtVerifyOtp;

            // Unlike the list screens, this request passes true as its last argument.
            EncryptedPostRequest request = new EncryptedPostRequest(this, this, url, params, this, true);
            request.send();
        } else
            AppHelper.showStatusToast(this, 3, getResources().getString(2132018002));
    }

    @Override
    public final void onValueChanged(String result, boolean status) {
        if (!status) {
            try {
                String msg, temp;
                JSONObject jsonObject;

                jsonObject = new JSONObject(result);
                temp = jsonObject.getString("status");
                msg = jsonObject.getString("message");

                // Only a status of "1" counts as success. Any other value shows the server message
                // as an error toast and keeps the screen open.
                if (temp.equals("1")){
                    AppHelper.showStatusToast(this, 2, msg);

                    Intent intent;
                    // The result intent names a class picked in the same order the flags were
                    // read, with DMTRemitterRegistration as the fallback when no flag is set.
                    // setResult only hands this intent to the caller and starts nothing.
                    if (isDelete)
                        intent = new Intent(DMTVerificationCode.this, DMTBeneficiaries.class);
                    else if (isMobileVerification)
                        intent = new Intent(DMTVerificationCode.this, DMTMobileVerification.class);
                    else if (isAddBeneficiary)
                        intent = new Intent(DMTVerificationCode.this, DMTAddBeneficiary.class);
                    else
                        intent = new Intent(DMTVerificationCode.this, DMTRemitterRegistration.class);

                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    AppHelper.showStatusToast(this, 3, msg);
                }
            } catch (JSONException e) {
                // A malformed reply is only logged, with no toast shown.
                e.printStackTrace();
            }
        }
    }
}
