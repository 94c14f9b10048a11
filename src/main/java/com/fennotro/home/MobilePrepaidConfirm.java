/*
 * Shows a prepaid mobile recharge for confirmation and submits it to the server. onCreate fills
 * the screen from the launching intent's extras, with a fixed amount and an optional plan and
 * promo link. onConfirmClick checks the amount, then either opens EnterPIN (request 9874) or
 * starts ApiTask2 directly. The PIN result and a promo pick (request 1234) come back through
 * onActivityResult. onConfirm builds the encrypted recharge body from the fields filled earlier,
 * sends it, and closes the screen with a result. checkToken records whether the PIN step ran, and
 * the promo id is read from a hidden view, so both must be set before onConfirm runs.
 */
package com.fennotro.home;

import app.internal.ApiTask2;

import ui.ViewHelper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fennotro.EnterPIN;
import com.fennotro.R;

import base.BaseActivity;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.util.HashMap;

import app.network.AppHelper;
import app.network.ServiceStatus;
import app.network.ConfirmCallback;
import app.network.ApiUrls;

import app.home.ui.MobilePrepaidConfirmClickListener;

/**
 * Implements ConfirmCallback so that the ApiTask2 started with this activity as its argument can
 * hand control back to onConfirm.
 */
public class MobilePrepaidConfirm extends BaseActivity implements ConfirmCallback {

    /**
     * These are set in onCreate from intent extras; plan is the only one that may stay null,
     * because its extra is optional.
     */
    public String mobileNumber, circleId, circle, amount, operatorId, operatorName, plan = null;
    /**
     * checkToken becomes "1" after a successful PIN check and "0" when PIN checking is turned off,
     * and it is sent unchanged in the recharge body.
     */
    public String hasPromo = "", checkToken = "";
    public ServiceStatus serviceStatus;
    /**
     * These start as the theme's primary colours and are replaced by the operator's colours when
     * the extras are present.
     */
    public int operatorColor, operatorColorLight;

    /* Get Control IDs */
    public ImageView operatorImage, closeButton;
    public TextView operatorNameView, planView, promoLink, promoIdView, promoCodeView, promoDescriptionView, circleView;
    public LinearLayout headerLayout, numberContainer, promoLayout;
    public EditText amountField;
    public Button proceedButton;

    /* Method to perform recharge by submitting the details to the backend server */
    @Override
    public final void onConfirm(String ip) {
        try {
            // Every value is encrypted on its own before it goes into the map, including the
            // location, pincode and device id taken from shared helper state.
            HashMap<String, String> body = new HashMap<>();
            body.put("service_type", AppHelper.encrypt(serviceStatus.serviceId));
            body.put("operator_id", AppHelper.encrypt(operatorId));
            // The promo id comes from a view, not a field; it holds whatever onActivityResult last
            // wrote, or the layout's default text if no promo was picked.
            body.put("promocode_id", AppHelper.encrypt(promoIdView.getText().toString().trim()));
            body.put("checkToken", AppHelper.encrypt(checkToken));
            body.put("number", AppHelper.encrypt(mobileNumber));
            body.put("circle", AppHelper.encrypt(circleId));
            // The amount is read from the disabled field, so it matches the "amount" extra set in
            // onCreate.
            body.put("amount", AppHelper.encrypt(amountField.getText().toString().trim()));
            body.put("pincode", AppHelper.encrypt(AppHelper.session.pincode));
            body.put("latitude", AppHelper.encrypt(AppHelper.latitude));
            body.put("longitude", AppHelper.encrypt(AppHelper.longitude));
            body.put("ip", AppHelper.encrypt(ip));
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            body.put("device_id", AppHelper.encrypt(deviceId));
            // The request is only started here; the activity finishes right after without waiting
            // for a response.
            new ApiTask2(MobilePrepaidConfirm.this, ApiUrls.rechargeUrl, body, 28, 0).execute();
            Intent intent = new Intent(MobilePrepaidConfirm.this, Service.class);
            // The caller receives a fixed "Response" value of 2 and the amount, whatever the
            // server later replies.
            intent.putExtra("Response", (Integer.valueOf(2)).toString());
            intent.putExtra("Amount", amountField.getText().toString().trim());
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            // Any exception, for example from encryption or a null field, is only logged, and then
            // the activity stays open with no result set.
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 9874 is the EnterPIN screen opened from onConfirmClick; only a RESULT_OK with a
        // true "Status" extra moves on to the request.
        if (requestCode == 9874 && resultCode == RESULT_OK && data != null) {
            boolean status = data.getBooleanExtra("Status", false);
            if (status) {
                // Marks that the user passed the PIN check, before the task that leads to
                // onConfirm is started.
                checkToken = "1";
                new ApiTask2(MobilePrepaidConfirm.this, MobilePrepaidConfirm.this, MobilePrepaidConfirm.this, 27, 0).execute();

            }
        } else if (requestCode == 1234 && resultCode == RESULT_OK && data != null) {
            // Request 1234 returns a chosen promo; its id, code and description are shown, and the
            // hidden id view is what onConfirm later sends.
            String promoId = data.getStringExtra("promocode_id");
            String promoCode = data.getStringExtra("promocode");
            String description = data.getStringExtra("description");

            promoIdView.setText(promoId);
            promoCodeView.setText(promoCode);
            promoDescriptionView.setText(description);

            promoLayout.setVisibility(View.VISIBLE);
            // Hides the link once a promo is applied, so only the promo panel is visible.
            promoLink.setVisibility(View.GONE);
        }
    }

    public void onConfirmClick(View view) {
        // Text that is empty or not a number counts as 0.0, so "abc" and "-5" both fail the check
        // below, while "100" passes.
        Double amt;
        try {
            amt = Double.parseDouble(amountField.getText().toString().trim());
        } catch (Exception e) {
            amt = 0.0;
        }

        if (amt.compareTo(0.0) <= 0) {
            amountField.setError(getResources().getString(R.string.invalid_amount_message));
            amountField.requestFocus();
        } else {
            boolean validatePin = true;
            SharedPreferences preferences = getSharedPreferences("pin_pref", Context.MODE_PRIVATE);
            // With no "validate_pin" key saved, validatePin stays true and the PIN is asked for;
            // the false default never applies because the key's presence is checked first.
            if (preferences.contains("validate_pin")) {
                validatePin = preferences.getBoolean("validate_pin", false);
            }

            if (validatePin) {
                Intent intent = new Intent(MobilePrepaidConfirm.this, EnterPIN.class);
                intent.putExtra("isRecharge", true);
                intent.putExtra("service_id", serviceStatus.serviceId);
                // The reply comes back in onActivityResult under request code 9874.
                startActivityForResult(intent, 9874);
            } else {
                // With PIN checking off, the token is "0" and the request starts at once, with no
                // trip through EnterPIN.
                checkToken = "0";
                new ApiTask2(MobilePrepaidConfirm.this, MobilePrepaidConfirm.this, MobilePrepaidConfirm.this, 27, 0).execute();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_prepaid_confirm);

        // These defaults remain in use if the launching intent lacks any required extra.
        operatorColor = ContextCompat.getColor(MobilePrepaidConfirm.this, R.color.colorPrimary);
        operatorColorLight = ContextCompat.getColor(MobilePrepaidConfirm.this, R.color.colorPrimaryLight);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.circle);

        operatorImage = (ImageView) findViewById(R.id.operatorImage);
        operatorNameView = (TextView) findViewById(R.id.operatorName);
        numberContainer = (LinearLayout) findViewById(R.id.numberContainer);
        amountField = (EditText) findViewById(R.id.amountField);
        promoLink = (TextView) findViewById(R.id.promoLink);
        promoLayout = (LinearLayout) findViewById(R.id.promoLayout);
        promoIdView = (TextView) findViewById(R.id.promoId);
        promoCodeView = (TextView) findViewById(R.id.promoCode);
        closeButton = (ImageView) findViewById(R.id.closeButton);
        promoDescriptionView = (TextView) findViewById(R.id.promoDescription);
        proceedButton = (Button) findViewById(R.id.confirmButton);
        headerLayout = (LinearLayout) findViewById(R.id.headerLayout);
        circleView = (TextView) findViewById(R.id.circle);
        planView = (TextView) findViewById(R.id.plan);

        promoLink.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        promoLayout.setVisibility(View.GONE);

        Intent intent = getIntent();
        // All eleven extras must be present; if one is missing, no field is filled, the views keep
        // their layout content, and serviceStatus stays null.
        if (intent.hasExtra("service_status") && intent.hasExtra("operator_id") && intent.hasExtra("operator_name") && intent.hasExtra("operator_image") && intent.hasExtra("mobile_number") && intent.hasExtra("circle_id") && intent.hasExtra("circle") && intent.hasExtra("amount") && intent.hasExtra("operator_color") && intent.hasExtra("operator_color_light") && intent.hasExtra("has_promo")) {
            serviceStatus = (ServiceStatus) intent.getSerializableExtra("service_status");
            operatorId = intent.getStringExtra("operator_id");
            operatorName = intent.getStringExtra("operator_name");
            mobileNumber = intent.getStringExtra("mobile_number");
            circleId = intent.getStringExtra("circle_id");
            circle = intent.getStringExtra("circle");
            amount = intent.getStringExtra("amount");
            String operatorImageURL = intent.getStringExtra("operator_image");
            operatorColor = intent.getIntExtra("operator_color", ContextCompat.getColor(this, R.color.colorPrimary));
            operatorColorLight = intent.getIntExtra("operator_color_light", ContextCompat.getColor(this, R.color.colorPrimaryLight));
            hasPromo = intent.getStringExtra("has_promo");

            headerLayout.setBackgroundColor(operatorColor);
            proceedButton.setBackgroundColor(operatorColor);

            // The plan extra is optional; without it plan stays null and the plan view is hidden
            // below.
            if (intent.hasExtra("plan")) {
                plan = intent.getStringExtra("plan");
            }

            getSupportActionBar().setTitle(serviceStatus.serviceName);
            AppHelper.loadImage(MobilePrepaidConfirm.this, operatorImage, ApiUrls.imageUrl + operatorImageURL);
            operatorNameView.setText(operatorName);
            circleView.setText(circle);
            try {
                // Clears the container first so that only one number row is ever shown.
                numberContainer.removeAllViews();

                amountField.setText(amount);
                LayoutInflater inflater = LayoutInflater.from(MobilePrepaidConfirm.this);
                // Inflates one row that displays the mobile number, coloured with the operator's
                // light colour for the background and border and the main colour for the text.
                View view = inflater.inflate(R.layout.controller_mobile_number, null);

                TextView label = view.findViewById(R.id.label);
                TextView numberField = view.findViewById(R.id.mobileNumber);
                View container = view.findViewById(R.id.numberView);
                RoundRectView card = view.findViewById(R.id.card);
                container.setBackgroundColor(operatorColorLight);
                numberField.setTextColor(operatorColor);
                card.setBorderColor(operatorColorLight);

                label.setText(R.string.mobile_number);
                numberField.setText(mobileNumber);
                numberContainer.addView(view);

                if (plan != null) {
                    planView.setVisibility(View.VISIBLE);
                    planView.setText(plan);
                } else {
                    planView.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The amount is fixed to the value passed in and cannot be edited on this screen.
            amountField.setEnabled(false);
            /* Check PromoCode exist or not */
            if (hasPromo.equals("1")) {
                promoLink.setVisibility(View.VISIBLE);
            } else {
                promoLink.setVisibility(View.GONE);
            }
        }

        // The same listener class serves both views; the second argument, 0 or 1, tells them
        // apart.
        promoLink.setOnClickListener(new MobilePrepaidConfirmClickListener(this, 0));

        closeButton.setOnClickListener(new MobilePrepaidConfirmClickListener(this, 1));

        ViewHelper.applyClickEffect(proceedButton, promoLink, closeButton);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        // Navigates back first and then returns the superclass result.
        return super.onSupportNavigateUp();
    }
}
