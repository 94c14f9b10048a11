/*
 * Builds a confirmation screen for a service payment from intent extras, then submits the request
 * once the user confirms. onCreate fills the operator header, one row per service field and, when
 * a bill is passed, one row per bill entry, and sets the amount input. Tapping confirm checks the
 * amount, then either opens EnterPIN (request 9874) or directly starts ApiTask2 with code 27.
 * onConfirm builds the encrypted parameter map, starts the request with code 28 and finishes with
 * a result. The checkToken and billDetails fields carry state from those earlier steps into
 * onConfirm.
 */
package com.fennotro.home;

import app.internal.ApiTask2;

import ui.ViewHelper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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

import dates.DateFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.network.AppHelper;
import app.network.TransactionDetails;
import app.network.ServiceField;
import app.network.ServiceStatus;
import network.ApiEndpoint;
import app.network.ConfirmCallback;

import app.home.ui.ServiceConfirmClickListener;

import org.json.JSONObject;

/**
 * Implements ConfirmCallback so that onConfirm can receive the client IP and send the final
 * request.
 */
public class ServiceConfirm extends BaseActivity implements ConfirmCallback {
    /**
     * backView gets a ServiceConfirmClickListener with index 1, and learnMoreLink gets one with
     * index 0.
     */
    public ImageView logoView, backView;
    /**
     * promocodeIdView holds the selected promocode id, and onConfirm reads it back as the
     * promocode_id parameter, so the id is kept in a view rather than a field.
     */
    public TextView operatorTitle, promocodeIdView, promocodeView, promocodeDescriptionView, learnMoreLink;

    /**
     * parametersContainer and billContainer are cleared and rebuilt in onCreate, while billSection
     * and promocodeContainer start hidden and are shown only when they get content.
     */
    public LinearLayout parametersContainer, promocodeContainer, billContainer, billSection, headerContainer;
    public Button confirmButton;
    /**
     * The amount entered here, not the service field's own value, is what onConfirm submits under
     * the amount key.
     */
    public EditText amountInput;
    public View headerColorView;

    // Data
    public TransactionDetails serviceParameters;
    /**
     * Its serviceName becomes the action bar title and its serviceId is sent as service_type.
     */
    public ServiceStatus serviceStatus;

    // Strings
    public String operatorId, operatorName, planText = null, checkToken = "";

    // JSON
    public JSONObject billDetails = null;

    // Integers
    public int primaryColor, lightColor;

    /**
     * Every setup step depends on all seven required extras being present; if any is missing, the
     * header keeps its resource colors, both containers stay empty, and only the click listeners
     * and animation are wired.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_confirm);

        // These resource colors are defaults only, replaced below by the operator colors when the
        // extras arrive.
        primaryColor = ContextCompat.getColor(this, R.color.color_500);
        lightColor = ContextCompat.getColor(this, R.color.color_300);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.complete_recharge);

        // Initialize views
        logoView = findViewById(R.id.logo);
        operatorTitle = findViewById(R.id.operatorTitle);
        parametersContainer = findViewById(R.id.parametersContainer);
        amountInput = findViewById(R.id.amount);
        learnMoreLink = findViewById(R.id.learnMoreLink);
        promocodeContainer = findViewById(R.id.promocodeContainer);
        promocodeIdView = findViewById(R.id.promocodeId);
        promocodeView = findViewById(R.id.promocodeView);
        backView = findViewById(R.id.backView);
        promocodeDescriptionView = findViewById(R.id.promocodeDescription);
        confirmButton = findViewById(R.id.confirmButton);
        billSection = findViewById(R.id.billSection);
        billContainer = findViewById(R.id.billContainer);
        headerColorView = findViewById(R.id.headerColorView);
        headerContainer = findViewById(R.id.headerContainer);

        // Style learn more
        learnMoreLink.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Both sections stay hidden unless a promocode result or at least one bill row makes them
        // visible.
        promocodeContainer.setVisibility(View.GONE);
        billSection.setVisibility(View.GONE);

        // Get intent data
        Intent intent = getIntent();
        if (intent.hasExtra("service_status") &&
                intent.hasExtra("operator_id") &&
                intent.hasExtra("operator_name") &&
                intent.hasExtra("operator_image") &&
                intent.hasExtra("service_parameters") &&
                intent.hasExtra("operator_color") &&
                intent.hasExtra("operator_color_light")) {
            serviceStatus = (ServiceStatus) intent.getSerializableExtra("service_status");
            operatorId = intent.getStringExtra("operator_id");
            operatorName = intent.getStringExtra("operator_name");
            serviceParameters = (TransactionDetails) intent.getSerializableExtra("service_parameters");
            String operatorImage = intent.getStringExtra("operator_image");
            // The same resource colors serve as fallbacks in case the extras exist but hold no
            // int.
            primaryColor = intent.getIntExtra("operator_color", ContextCompat.getColor(this, R.color.color_500));
            lightColor = intent.getIntExtra("operator_color_light", ContextCompat.getColor(this, R.color.color_300));

            // Update colors
            headerColorView.setBackgroundColor(primaryColor);
            headerContainer.setBackgroundColor(primaryColor);
            confirmButton.setBackgroundColor(primaryColor);

            if(intent.hasExtra("plan")) {
                planText = intent.getStringExtra("plan");
            }

            getSupportActionBar().setTitle(serviceStatus.serviceName);

            // Setup views
            AppHelper.loadImage(this, logoView, ApiEndpoint.imageBaseUrl + operatorImage);
            operatorTitle.setText(operatorName);

            // Display parameters
            try {
                // A field keyed "amount" fills amountInput instead of getting a row; every other
                // field gets a row, and a "number" field gets a layout tinted with the light and
                // primary operator colors.
                ArrayList<ServiceField> items = serviceParameters.items;
                String key, value, type;
                parametersContainer.removeAllViews();
                for (int i = 0; i < items.size(); i++) {
                    ServiceField param = items.get(i);
                    key = param.key;
                    type = param.type;

                    if (key.equals("amount")) {
                        amountInput.setText(param.value);
                    } else {
                        LayoutInflater inflater = LayoutInflater.from(this);
                        View itemView;
                        TextView valueView;

                        if (param.key.equals("number")) {
                            itemView = inflater.inflate(R.layout.custom_row_number_item, null);

                            View headerColor = itemView.findViewById(R.id.headerColorView);
                            RoundRectView shapeView = itemView.findViewById(R.id.roundRectView);
                            valueView = itemView.findViewById(R.id.value);

                            headerColor.setBackgroundColor(lightColor);
                            valueView.setTextColor(primaryColor);
                            shapeView.setBorderColor(lightColor);
                        } else {
                            itemView = inflater.inflate(R.layout.custom_row_parameter_item, null);
                            valueView = itemView.findViewById(R.id.value);
                        }

                        TextView keyView = itemView.findViewById(R.id.value2);

                        // Set the label
                        keyView.setText(param.label);

                        // A select field's value is a JSON string, and the row shows its "value"
                        // entry, while onConfirm submits its "key" entry.
                        if(type.equals("select")) {
                            value = new JSONObject(param.value).getString("value");
                            valueView.setText(value);
                        } else if(type.equals("hidden")) {
                            // Hidden fields still get a row in the container, made invisible, so
                            // the row count includes them.
                            valueView.setText(param.value);
                            itemView.setVisibility(View.GONE);
                        } else {
                            value = param.value;
                            valueView.setText(value);
                        }

                        parametersContainer.addView(itemView);
                    }
                }

                // Add plan details if available
                if (planText != null) {
                    View planItemView = LayoutInflater.from(this).inflate(R.layout.custom_row_plan_item, null);

                    TextView keyTextView = planItemView.findViewById(R.id.value2);
                    TextView valueTextView = planItemView.findViewById(R.id.value);

                    // Manually set plan details
                    keyTextView.setText(R.string.plan);
                    valueTextView.setText(planText);

                    parametersContainer.addView(planItemView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Toggle learnmore link
            if (serviceParameters.status.equals("1")) learnMoreLink.setVisibility(View.VISIBLE);
            else learnMoreLink.setVisibility(View.GONE);

            // Configure amount input
            amountInput.setEnabled(serviceParameters.remark.equals("1"));

            // Display bill details if available
            if (intent.hasExtra("bill")) {
                try {
                    billContainer.removeAllViews();
                    // The parsed bill is kept in billDetails so that onConfirm can send it whole
                    // as bill_details, including the bill_fetch_id entry that gets no row here.
                    billDetails = new JSONObject(intent.getStringExtra("bill"));
                    Iterator<String> keys = billDetails.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        if (!key.equals("bill_fetch_id")) {
                            String value = billDetails.getString(key);

                            String[] words;
                            // Turns a snake_case key into a title, for example "due_date" splits
                            // into "due" and "date" and becomes "Due Date".
                            if (key.contains("_")) {
                                words = key.split("_");
                            } else {
                                words = new String[]{key};
                            }

                            StringBuilder builder = new StringBuilder();
                            for(String w : words){
                                if (builder.length() > 0) {
                                    builder.append(" ");
                                }
                                // An empty segment, such as one from a doubled underscore, makes
                                // substring throw, and the catch below ends the bill loop.
                                String nw = w.substring(0, 1).toUpperCase() + w.substring(1);
                                builder.append(nw);
                            }

                            key = builder.toString();

                            LayoutInflater inflater = LayoutInflater.from(this);
                            View layoutToInflate = null;

                            // For example, a 60-character value gets custom_row_bill_2, and a
                            // 50-character value gets custom_row_bill.
                            if (value.length() > 50) {  // Long values use the wide layout
                                layoutToInflate = inflater.inflate(R.layout.custom_row_bill_2, null);
                            } else {
                                layoutToInflate = inflater.inflate(R.layout.custom_row_bill, null);
                            }

                            TextView keyView = layoutToInflate.findViewById(R.id.value1);
                            TextView valueView = layoutToInflate.findViewById(R.id.billValue);
                            View headerColorLayout = layoutToInflate.findViewById(R.id.headerColorView);

                            // Determine the color based on the index of the added view to billContainer
                            int billContainerIndex = billContainer.getChildCount();  // Get current number of views in billContainer
                            if (billContainerIndex % 2 == 0) {
                                headerColorLayout.setBackgroundColor(primaryColor);  // Even index: set primary color
                            } else {
                                headerColorLayout.setBackgroundColor(Color.WHITE);  // Odd index: set white color
                            }

                            keyView.setText(key);
                            valueView.setText(value);

                            billContainer.addView(layoutToInflate); // Add to container

                            // The key has already been title-cased here, so "amount" becomes
                            // "Amount" and still matches; because bills are handled after the
                            // fields, a bill amount replaces the field amount in the input.
                            if(key.equalsIgnoreCase("amount")) {
                                amountInput.setText(value);
                            }
                        }
                    }

                    // The section stays hidden when every key was bill_fetch_id or the loop failed
                    // before adding a row.
                    if (billContainer.getChildCount() > 0) {
                        billSection.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Set listeners
        learnMoreLink.setOnClickListener(new ServiceConfirmClickListener(this, 0));
        backView.setOnClickListener(new ServiceConfirmClickListener(this, 1));

        ViewHelper.applyClickAnimation(confirmButton, learnMoreLink, backView);
    }

    /**
     * Up navigation runs the back-press handling first and then returns whatever the superclass
     * reports.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Handles two results: a successful PIN entry from onConfirmClick (9874), and a chosen
     * promocode (1234) that fills the promocode views.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9874 && resultCode == RESULT_OK && data != null) {
            // The request starts only when EnterPIN returns Status true; checkToken "1" marks that
            // a PIN was checked, in contrast with "0" when PIN checking is turned off.
            if (data.getBooleanExtra("Status", false)) {
                checkToken = "1";
                new ApiTask2(this, this, this, 27, 0).execute();
            }
        } else if (requestCode == 1234 && resultCode == RESULT_OK && data != null) {
            String promocodeId = data.getStringExtra("promocode_id");
            String promocode = data.getStringExtra("promocode");
            String promocodeDescription = data.getStringExtra("description");

            promocodeIdView.setText(promocodeId);
            promocodeView.setText(promocode);
            promocodeDescriptionView.setText(promocodeDescription);
            promocodeContainer.setVisibility(View.VISIBLE);

            // Once a promocode is applied, the learn-more link is hidden whatever the service
            // status was.
            learnMoreLink.setVisibility(View.GONE);
        }
    }

    /**
     * Each value is passed through AppHelper.encrypt before it goes into the map, and any
     * exception while building the map is only logged, so no request is sent and the activity
     * stays open.
     */
    @Override
    public final void onConfirm(String ip) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("service_type", AppHelper.encrypt(serviceStatus.serviceId));
            params.put("operator_id", AppHelper.encrypt(operatorId));
            // An empty string is sent when no promocode was chosen, because the view's text is
            // read directly.
            params.put("promocode_id", AppHelper.encrypt(promocodeIdView.getText().toString().trim()));
            params.put("checkToken", AppHelper.encrypt(checkToken));

            ArrayList<ServiceField> items = serviceParameters.items;
            for (int i = 0; i < items.size(); i++) {
                ServiceField param = items.get(i);
                String key = param.key;
                String value = param.value;
                String type = param.type;

                if(key.equals("amount")) {
                    params.put(key, AppHelper.encrypt(amountInput.getText().toString().trim()));
                } else if(type.equals("select")) {
                    JSONObject map = new JSONObject(value);
                    String selectKey = map.getString("key");
                    params.put(key, AppHelper.encrypt(selectKey));
                } else if(type.equals("date")) {
                    // Date fields are reformatted with the field's own dateFormat before
                    // encryption.
                    params.put(key, AppHelper.encrypt(DateFormatter.format(param.dateFormat, value)));
                } else {
                    params.put(key, AppHelper.encrypt(value));
                }
            }

            // Add bill details to the parameters map
            if (billDetails != null) {
                params.put("bill_details", AppHelper.encrypt(billDetails.toString()));
            }

            // Location, session pincode, caller-supplied IP and the Android ID are added after the
            // fields, so a service field using any of these keys would be overwritten.
            params.put("pincode", AppHelper.encrypt(AppHelper.session.pincode));
            params.put("latitude", AppHelper.encrypt(AppHelper.latitude));
            params.put("longitude", AppHelper.encrypt(AppHelper.longitude));
            params.put("ip", AppHelper.encrypt(ip));
            params.put("device_id", AppHelper.encrypt(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)));
            new ApiTask2(this, ApiEndpoint.serviceRequestUrl, params, 28, 0).execute();

            // The activity finishes right after starting the request, returning Response "2" and
            // the trimmed amount to the caller without waiting for the request's outcome.
            Intent resultIntent = new Intent(this, Service.class);
            resultIntent.putExtra("Response", Integer.valueOf(2).toString());
            resultIntent.putExtra("Amount", amountInput.getText().toString().trim());
            setResult(RESULT_OK, resultIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound to the confirm button; amounts that fail to parse count as 0.0, so empty text, "abc"
     * and "-5" all show the enter-amount error, while "12.5" goes on to the PIN step.
     */
    public void onConfirmClick(View v) {
        Double amount;
        try {
            amount = Double.parseDouble(amountInput.getText().toString().trim());
        } catch (Exception e) {
            amount = 0.0;
        }
        if(amount.compareTo(0.0) <= 0) {
            amountInput.setError(getResources().getString(R.string.enter_amount));
            amountInput.requestFocus();
        } else {
            // PIN checking defaults to on, and is turned off only when pin_pref holds validate_pin
            // set to false.
            Boolean validatePIN = Boolean.TRUE;
            SharedPreferences pref = getSharedPreferences("pin_pref", MODE_PRIVATE);
            if(pref.contains("validate_pin")) {
                validatePIN = pref.getBoolean("validate_pin", false);
            }

            if (validatePIN) {
                Intent intent = new Intent(this, EnterPIN.class);
                intent.putExtra("isRecharge", true);
                startActivityForResult(intent, 9874);
            } else {
                // With PIN checking off, the request is started at once and marked with checkToken
                // "0".
                checkToken = "0";
                new ApiTask2(this, this, this, 27, 0).execute();
            }
        }
    }
}
