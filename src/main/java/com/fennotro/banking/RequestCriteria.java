/*
 * Shows whether the user meets a service's activation criteria and lets them request activation
 * once they do. onCreate reads the ServiceStatus extra, hides every action control and sends the
 * criteria request. onValueChanged routes each reply by requestState. The criteria reply fills the
 * minimum-days and minimum-amount text and the tick/cross icons, decides which controls to show,
 * and then chains the activation-details request whose reply labels the activation checkbox. After
 * both checkboxes are ticked, onSendRequestClick posts the activation request. onResponse, the
 * ResultCallback method, then closes this screen and opens MoneyTransferRequest with a numeric
 * request type.
 */
package com.fennotro.banking;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;
import androidx.fragment.app.ActivationResponseListener;

import com.fennotro.R;

import base.BaseActivity;

import clicks.DialogButtonListener;

import callbacks.ResultCallback;

import ui.ViewHelper;

import java.util.HashMap;

import app.network.AppHelper;
import app.network.ApiUrls;
import app.network.ServiceStatus;
import app.network.ValueChangeListener;

import org.json.JSONObject;

public class RequestCriteria extends BaseActivity implements ValueChangeListener, ResultCallback {
    /**
     * Set only when the intent carries the "ServiceStatus" extra. Its serviceId picks the service
     * branch (9, 16 or 25) in every handler below.
     */
    public ServiceStatus serviceStatus;
    public Button continueButton, activateButton;
    public TextView minimumDaysText, minimumAmountText;
    /**
     * Each requirement has a tick/cross pair. After a status "1" criteria reply, one image of each
     * pair is made visible. The visibility checks in onValueChanged then read these images back as
     * the eligibility result.
     */
    public ImageView daysTickImage, daysCrossImage, amountTickImage, amountCrossImage, dmtTickImage, dmtCrossImage, aepsTickImage, aepsCrossImage;
    public CheckBox agreementCheckBox, activationCheckBox;

    /**
     * Shared by both requests sent to this listener. Each request sets the value just before it is
     * sent, so onValueChanged knows which reply it has. The Integer values are compared with
     * compareTo, not ==.
     */
    public Integer requestState = 0;
    public final Integer stateInitial = 1;
    public final Integer stateActivation = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.request_criteria);

        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        if (intent.hasExtra("ServiceStatus")) {
            serviceStatus = (ServiceStatus) intent.getSerializableExtra("ServiceStatus");
            // The service name is formatted into the title string.
            getSupportActionBar().setTitle(getResources().getString(R.string.title_request_criteria, serviceStatus.serviceName));
        }

        continueButton = findViewById(R.id.continueButton);
        minimumDaysText = findViewById(R.id.minimumDaysText);
        minimumAmountText = findViewById(R.id.minimumAmountText);

        daysTickImage = findViewById(R.id.daysTickImage);
        daysCrossImage = findViewById(R.id.daysCrossImage);
        amountTickImage = findViewById(R.id.amountTickImage);
        amountCrossImage = findViewById(R.id.amountCrossImage);
        dmtTickImage = findViewById(R.id.dmtTickImage);
        dmtCrossImage = findViewById(R.id.dmtCrossImage);
        aepsTickImage = findViewById(R.id.aepsTickImage);
        aepsCrossImage = findViewById(R.id.aepsCrossImage);

        activateButton = findViewById(R.id.activateButton);
        agreementCheckBox = findViewById(R.id.agreementCheckBox);
        activationCheckBox = findViewById(R.id.activationCheckBox);

        // All four controls stay hidden until the criteria reply has been handled and its
        // visibility checks show them.
        continueButton.setVisibility(View.GONE);
        activateButton.setVisibility(View.GONE);
        agreementCheckBox.setVisibility(View.GONE);
        activationCheckBox.setVisibility(View.GONE);

        // The agreement label is chosen by the isCode check against 9, 16 or 25. If none matches,
        // the layout's own text is kept.
        if (TextFieldUtils.isCode(9, serviceStatus.serviceId)) {
            agreementCheckBox.setText(getResources().getString(R.string.title_service_agreement_criteria, getResources().getString(R.string.dmt_service)));
        } else if (TextFieldUtils.isCode(16, serviceStatus.serviceId)) {
            agreementCheckBox.setText(getResources().getString(R.string.title_service_agreement_criteria, getResources().getString(R.string.aeps_service)));
        } else if (TextFieldUtils.isCode(25, serviceStatus.serviceId)) {
            agreementCheckBox.setText(getResources().getString(R.string.title_service_agreement_criteria, getResources().getString(R.string.mATM_service)));
        }

        // Set before sending so that the reply reaches the criteria branch of onValueChanged.
        requestState = stateInitial;
        // The request has an empty body, and this activity is the listener, so the reply arrives
        // in onValueChanged.
        new EncryptedPostRequest(RequestCriteria.this, this, ApiUrls.requestCriteria, new HashMap<>(), this, true).send();
        ViewHelper.applyStyle(continueButton);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // button click event on action bar back icon
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * The checkboxes are checked in order. With neither ticked, only the agreement toast appears,
     * and the activation request is posted only when both are ticked.
     */
    public void onSendRequestClick(View view) {
        if (!agreementCheckBox.isChecked()) {
            AppHelper.showStatusToast(this, 3, getResources().getString(R.string.read_agree_with_service_agreement_label));
        } else if (!activationCheckBox.isChecked()) {
            AppHelper.showStatusToast(this, 3, getResources().getString(R.string.please_check_info_agreement_label));
        } else {
            HashMap<String, String> postData = new HashMap<>();

            // Maps the service to request type 1, 2 or 3. If no check matches, the value stays 0
            // and 0 is still sent.
            Integer requestType = 0;
            if (TextFieldUtils.isCode(9, serviceStatus.serviceId)) {
                requestType = 1;
            } else if (TextFieldUtils.isCode(16, serviceStatus.serviceId)) {
                requestType = 2;
            } else if (TextFieldUtils.isCode(25, serviceStatus.serviceId)) {
                requestType = 3;
            }
            postData.put("request_type", AppHelper.encrypt(requestType.toString()));

            // The activation result goes to ActivationResponseListener rather than to this activity, so onValueChanged is
            // not reached for it and requestState does not need changing here.
            ActivationResponseListener responseListener = new ActivationResponseListener(this, this, postData, this);
            new EncryptedPostRequest(this, this, ApiUrls.activationRequest, postData, responseListener, true).send();
        }
    }

    @Override
    public void onResponse(boolean success) {
        // Uses the same mapping as onSendRequestClick, so the next screen gets the type that was
        // posted. Keep the two in step.
        Integer requestType = 0;
        if (TextFieldUtils.isCode(9, serviceStatus.serviceId)) {
            requestType = 1;
        } else if (TextFieldUtils.isCode(16, serviceStatus.serviceId)) {
            requestType = 2;
        } else if (TextFieldUtils.isCode(25, serviceStatus.serviceId)) {
            requestType = 3;
        }

        // Returns early only on failure when the second TextFieldUtils.u check is also false. Otherwise this
        // screen closes and the request screen opens.
        if (!success && !TextFieldUtils.isCode(3, "")) {
            return;
        }

        // The screen is finished before the request screen starts, so going back from there does
        // not return here.
        finish();
        Intent intent = new Intent(this, MoneyTransferRequest.class);
        intent.putExtra("RequestType", requestType);
        startActivity(intent);
    }

    @Override
    public void onValueChanged(String response, boolean error) {
        // An error reply changes nothing: requestState stays as it is and the activation-details
        // request is not sent.
        if (!error) {
            if (requestState.compareTo(stateInitial) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");

                    // If the status is not "1", no icon is shown. The checks after the try then
                    // hide both the continue and the activate controls.
                    if (status.equals("1")) {
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        String jMinimumDays = jsonData.getString("minimum_days");
                        String jMinimumAmount = jsonData.getString("minimum_amount");

                        minimumDaysText.setText(getResources().getString(R.string.minimum_days_number, jMinimumDays));
                        minimumAmountText.setText(getResources().getString(R.string.minimum_amount_rs, jMinimumAmount));

                        JSONObject jsonObjectDays = jsonData.getJSONObject("days");
                        String jShowStatusDays = jsonObjectDays.getString("status");
                        if (jShowStatusDays.equals("1")) {
                            daysTickImage.setVisibility(View.VISIBLE);
                        } else {
                            daysCrossImage.setVisibility(View.VISIBLE);
                        }

                        JSONObject jsonObjectAmount = jsonData.getJSONObject("amount");
                        String jShowStatusAmount = jsonObjectAmount.getString("status");
                        if (jShowStatusAmount.equals("1")) {
                            amountTickImage.setVisibility(View.VISIBLE);
                        } else {
                            amountCrossImage.setVisibility(View.VISIBLE);
                        }

                        // The DMT and AEPS icons come from the session's kycStatus and ekycStatus,
                        // not from this reply. Only the value "2" counts as met.
                        if (AppHelper.session.kycStatus.equals(2 + "")) {
                            dmtTickImage.setVisibility(View.VISIBLE);
                        } else {
                            dmtCrossImage.setVisibility(View.VISIBLE);
                        }

                        if (AppHelper.session.ekycStatus.equals(2 + "")) {
                            aepsTickImage.setVisibility(View.VISIBLE);
                        } else {
                            aepsCrossImage.setVisibility(View.VISIBLE);
                        }

                        // A missing key here throws and jumps to the catch. Icons already shown
                        // stay as they are, but no clickable agreement span is added.
                        String agreementLink = jsonData.getString("agreement_link");
                        String title = "";
                        // Compares the raw id with "9", "16" and "25", while the other branches
                        // use TextFieldUtils.u. Keep the two in step if either changes.
                        if (serviceStatus.serviceId.equals(9 + "")) {
                            title = getResources().getString(R.string.dmt_service);
                        } else if (serviceStatus.serviceId.equals(16 + "")) {
                            title = getResources().getString(R.string.aeps_service);
                        } else if (serviceStatus.serviceId.equals(25 + "")) {
                            title = getResources().getString(R.string.mATM_service);
                        }

                        // The suffix is chosen by app language: Hindi for "hi", Marathi for "mr",
                        // and English for any other value.
                        String appLanguage = AppHelper.getAppLanguage(RequestCriteria.this);
                        if (appLanguage.equals("hi")) {
                            title += " सेवा अनुबंध";
                        } else if (appLanguage.equals("mr")) {
                            title += " सेवा कराराशी";
                        } else {
                            title += " Service Agreement";
                        }

                        // The same title is used as the span text and is passed to the listener
                        // together with agreementLink.
                        Pair<String, DialogButtonListener> serviceAgreement = new Pair<>(title, new DialogButtonListener(RequestCriteria.this, title, agreementLink, 0));

                        AppHelper.setClickableSpans(agreementCheckBox, new Pair[]{serviceAgreement});
                    }
                } catch (Exception e) {
                    // The exception is only printed. Execution carries on to the visibility checks
                    // and the second request.
                    e.printStackTrace();
                }

                // Continue and both checkboxes appear only when all four ticks are visible. For
                // example, days, amount and DMT ticked with an AEPS cross keeps them all hidden.
                if (daysTickImage.getVisibility() == View.VISIBLE && amountTickImage.getVisibility() == View.VISIBLE && dmtTickImage.getVisibility() == View.VISIBLE && aepsTickImage.getVisibility() == View.VISIBLE) {
                    continueButton.setVisibility(View.VISIBLE);
                    agreementCheckBox.setVisibility(View.VISIBLE);
                    activationCheckBox.setVisibility(View.VISIBLE);
                } else {
                    continueButton.setVisibility(View.GONE);
                    agreementCheckBox.setVisibility(View.GONE);
                    activationCheckBox.setVisibility(View.GONE);
                }

                // Activate appears only when both the DMT and AEPS crosses are visible, meaning
                // neither KYC status is "2". If kycStatus is "1" and ekycStatus is "2", the button
                // stays hidden.
                if (dmtCrossImage.getVisibility() == View.VISIBLE && aepsCrossImage.getVisibility() == View.VISIBLE) {
                    activateButton.setVisibility(View.VISIBLE);
                } else {
                    activateButton.setVisibility(View.GONE);
                }

                // The activation-details request is sent whatever the status was and even after a
                // parse failure. The state switches first so that its reply reaches the branch
                // below.
                requestState = stateActivation;
                new EncryptedPostRequest(RequestCriteria.this, this, ApiUrls.activationDetails, new HashMap<>(), this, true).send();
            } else if (requestState.compareTo(stateActivation) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    String title = "";
                    // The default "0" is used when the key is absent or the serviceId matches none
                    // of "9", "16" or "25".
                    String AgreementText = "0";
                    if (serviceStatus.serviceId.equals(9 + "")) {
                        title = getResources().getString(R.string.dmt_service);
                        if (jsonObject.has("dmt_activation")) {
                            AgreementText = jsonObject.getString("dmt_activation");
                        }
                    } else if (serviceStatus.serviceId.equals(16 + "")) {
                        title = getResources().getString(R.string.aeps_service);
                        if (jsonObject.has("aeps_activation")) {
                            AgreementText = jsonObject.getString("aeps_activation");
                        }
                    } else if (serviceStatus.serviceId.equals(25 + "")) {
                        title = getResources().getString(R.string.mATM_service);
                        if (jsonObject.has("matm_activation")) {
                            AgreementText = jsonObject.getString("matm_activation");
                        }
                    }

                    // The resource string is formatted with the activation text first and the
                    // service title second.
                    activationCheckBox.setText(getResources().getString(R.string.title_service_activation_criteria, AgreementText, title));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onUpdateKYCClick(View view) {
        // The instructions screen opens on top without finishing this one, so going back returns
        // here.
        Intent intent = new Intent(RequestCriteria.this, MoneyTransferInstructions.class);
        startActivity(intent);
    }

}
