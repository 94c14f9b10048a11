/*
 * Collects a new member's details over two tabs (basic details, then address) and sends them to
 * the member registration endpoint. onCreate builds the tabs, wires the inputs, and requests
 * commission settings. applyCommissionSettings stores the commission type, limit and percent flag,
 * and shows or hides the commission rows to match. onRegisterClick reports only the first failing
 * check, switches to the tab holding that field, and otherwise posts the form. Every response
 * arrives in onValueChanged, which uses the shared currentStep field to tell a registration reply
 * from a pincode lookup reply.
 */
package com.fennotro.settings;

import ui.ViewHelper;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.appcompat.widget.ParsedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fennotro.R;

import app.listeners.MemberRegistrationClickListener;
import app.network.AppHelper;
import app.network.ApiUrls;
import common.CommissionListener;
import app.network.ValueChangeListener;
import app.text2.TextInputWatcher;
import app.text2.UiUtils;

import base.BaseActivity;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both request types report back through onValueChanged, so currentStep must be set before a
 * request is sent to route its response.
 */
public class MemberRegistration extends BaseActivity implements ValueChangeListener, CommissionListener {
    public static final int initialIndex = 0;
    /**
     * Stays 0 until a registration is submitted; onValueChanged ignores any response while it is
     * 0.
     */
    public Integer currentStep = 0;
    /**
     * currentStep values: 1 marks a registration in flight and 3 a pincode lookup; submitStep also
     * supplies the "1" compared against the percent flag.
     */
    public final Integer submitStep = 1, pincodeLookupStep = 3;
    public TabHost tabHost;
    public TextView countryText;
    public TextInputEditText addressInput, villageInput, talukaInput, districtInput, stateInput, firstNameInput, lastNameInput,
            mobileInput, emailInput, pincodeInput, businessNameInput, gstNumberInput, dateOfBirthInput,
            commissionInput;
    public Button submitButton;
    public AutoCompleteTextView customerTypeInput;

    public LinearLayout commissionRow, commissionTypeRow;
    public TextView commissionText;
    public TextInputLayout commissionLayout, mobileLayout, emailLayout;
    /**
     * Type "1" means no commission: the commission rows stay hidden, and onRegisterClick neither
     * checks nor sends commission fields.
     */
    public String commissionType = "1";
    public String commissionValue = "0";
    /**
     * Starts as "1", the string form of submitStep, which is the value applyCommissionSettings
     * treats as a percentage.
     */
    public String commissionIsPercent = submitStep.toString();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_registration);

        getSupportActionBar().setTitle(R.string.register_user);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        tabHost = findViewById(R.id.tabHost);
        // A TabHost found with findViewById must have setup() called before any addTab, or adding
        // a tab throws.
        tabHost.setup();
        TabHost.TabSpec spec = tabHost.newTabSpec(getResources().getString(R.string.basic_details));
        spec.setContent(R.id.tab1);
        spec.setIndicator(getResources().getString(R.string.basic_details));
        tabHost.addTab(spec);
        spec = tabHost.newTabSpec(getResources().getString(R.string.address));
        spec.setContent(R.id.tab2);
        spec.setIndicator(getResources().getString(R.string.address));
        tabHost.addTab(spec);

        firstNameInput = findViewById(R.id.txtFirstName);
        lastNameInput = findViewById(R.id.txtLastName);
        mobileInput = findViewById(R.id.txtMobile);
        emailInput = findViewById(R.id.txtEmail);
        pincodeInput = findViewById(R.id.txtPincode);
        submitButton = findViewById(R.id.btnSubmit);
        customerTypeInput = findViewById(R.id.txtCustomerType);
        businessNameInput = findViewById(R.id.txtBusinessName);
        gstNumberInput = findViewById(R.id.txtGSTNumber);
        dateOfBirthInput = findViewById(R.id.txtDateOfBirth);

        commissionRow = findViewById(R.id.rowAmount);
        commissionTypeRow = findViewById(R.id.rowCommissionType);
        commissionText = findViewById(R.id.txtCommissionType);
        commissionLayout = findViewById(R.id.lblCommission);
        commissionInput = findViewById(R.id.txtCommission);

        mobileLayout = findViewById(R.id.lblMobile);
        emailLayout = findViewById(R.id.lblEmail);

        List<String> list = new ArrayList<>();
        list.add(getResources().getString(R.string.individual));
        list.add(getResources().getString(R.string.proprietorship));
        // The company option is added only when the session's userCode starts with "MD"; otherwise
        // the list holds just individual and proprietorship.
        if (AppHelper.session.userCode.startsWith("MD"))
            list.add(getResources().getString(R.string.company));
        ArrayAdapter<String> listAdapter = new ArrayAdapter<>(this, R.layout.dropdown_menu_popup_item, R.id.item, list);
        customerTypeInput.setAdapter(listAdapter);
        customerTypeInput.setOnClickListener(new MemberRegistrationClickListener(this, 0));

        Intent intent = getIntent();
        // A mobile number passed in the intent is prefilled and locked; the email is locked only
        // if it is passed too.
        if(intent.hasExtra("MobileNumber")) {
            mobileInput.setText(intent.getStringExtra("MobileNumber"));
            mobileInput.setEnabled(false);
            if(intent.hasExtra("EmailID")) {
                emailInput.setText(intent.getStringExtra("EmailID"));
                emailInput.setEnabled(false);
            } else {
                // Email is editable here, so its box is whitened and its icons removed.
                emailLayout.setBoxBackgroundColor(Color.WHITE);
                emailInput.setCompoundDrawables(null, null, null, null);
            }
        } else {
            // With no prefilled mobile, both mobile and email become editable fields with a white
            // box and no icons.
            mobileLayout.setBoxBackgroundColor(Color.WHITE);
            mobileInput.setCompoundDrawables(null, null, null, null);
            emailLayout.setBoxBackgroundColor(Color.WHITE);
            emailInput.setCompoundDrawables(null, null, null, null);
        }

        villageInput = findViewById(R.id.txtCity);
        districtInput = findViewById(R.id.txtDistrict);
        stateInput = findViewById(R.id.txtState);
        talukaInput = findViewById(R.id.txtTaluka);
        addressInput = findViewById(R.id.txtAddress);
        countryText = findViewById(R.id.txtCountry);
        // Pincode edits feed a TextInputWatcher built with this activity and 19.
        pincodeInput.addTextChangedListener(new TextInputWatcher(this, 19));
        dateOfBirthInput.setOnClickListener(new MemberRegistrationClickListener(this,1));
        ViewHelper.applyClickEffect(submitButton, dateOfBirthInput);
        // AllCaps filters upper-case typed text in the name, business and address fields; each
        // setFilters call replaces any filters set earlier.
        businessNameInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        firstNameInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        lastNameInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        addressInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        villageInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        talukaInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        districtInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        stateInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        // The commission rows start hidden; only applyCommissionSettings makes them visible, for a
        // type other than "1".
        commissionRow.setVisibility(View.GONE);
        commissionTypeRow.setVisibility(View.GONE);

        // Sent while currentStep is still 0, so neither branch of onValueChanged acts on this
        // response.
        new ParsedPostRequest(this, this, ApiUrls.COMMISSION_SETTINGS, new HashMap<>(), this, true, 6).send();
    }

    /**
     * Validation runs as one else-if chain, so one tap reports only the first problem found: tab 0
     * fields first, then tab 1, then the commission limit.
     */
    public void onRegisterClick(View view) {
        String gstNumber = gstNumberInput.getText().toString().trim();

        // Both parses fall back to zero. An empty or unparsable commission entry therefore counts
        // as 0 and passes the limit check.
        BigDecimal allowedLimit, enteredValue;
        try {
            allowedLimit = new BigDecimal(commissionValue);
        } catch (Exception ee) {
            allowedLimit = BigDecimal.ZERO;
        }
        try {
            enteredValue = new BigDecimal(commissionInput.getText().toString().trim());
        } catch (Exception ee) {
            enteredValue = BigDecimal.ZERO;
        }

        Boolean cancel = false;
        View focusView = null;

        // The customer type is a dropdown with no error slot, so a toast is shown and focusView
        // stays null.
        if (customerTypeInput.getText().toString().trim().equals("")) {
            cancel = true;
            AppHelper.showStatusToast(this, 3, getResources().getString(R.string.select_customer_type));
            tabHost.setCurrentTab(0);
        } else if (UiUtils.textEquals(firstNameInput, "")) {
            firstNameInput.setError(getResources().getString(R.string.enter_firstname));
            focusView = firstNameInput;
            cancel = true;
            tabHost.setCurrentTab(0);
        } else if (UiUtils.textEquals(lastNameInput, "")) {
            lastNameInput.setError(getResources().getString(R.string.enter_lastname));
            focusView = lastNameInput;
            cancel = true;
            tabHost.setCurrentTab(0);
        } else if (UiUtils.textEquals(mobileInput, "")) {
            mobileInput.setError(getResources().getString(R.string.enter_mobile_number));
            focusView = mobileInput;
            cancel = true;
            tabHost.setCurrentTab(0);
        } else if (!UiUtils.textEquals(mobileInput, "") && TextFieldUtils.trimmedLength(mobileInput) != 10) {
            mobileInput.setError(getResources().getString(R.string.invalid_mobile_number));
            focusView = mobileInput;
            cancel = true;
            tabHost.setCurrentTab(0);
        } else if (UiUtils.textEquals(emailInput, "")) {
            emailInput.setError(getResources().getString(R.string.enter_email));
            focusView = emailInput;
            cancel = true;
            tabHost.setCurrentTab(0);
        } else if (!UiUtils.textEquals(emailInput, "") && !(Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString().trim()).matches())) {
            emailInput.setError(getResources().getString(R.string.invalid_email));
            focusView = emailInput;
            cancel = true;
            tabHost.setCurrentTab(0);
        } else if (!gstNumber.equals("") && (gstNumber.length() != 15 || !AppHelper.isValidGstin(gstNumber))) {
            gstNumberInput.setError(getResources().getString(R.string.invalid_gstin));
            gstNumberInput.requestFocus();
            cancel = true;
            tabHost.setCurrentTab(0);
        } else if (UiUtils.textEquals(dateOfBirthInput, "")) {
            AppHelper.showStatusToast(this, 3, getResources().getString(R.string.select_dob));
            cancel = true;
            tabHost.setCurrentTab(0);
        } else if (UiUtils.textEquals(addressInput, "")) {
            addressInput.setError(getResources().getString(R.string.enter_address));
            focusView = addressInput;
            cancel = true;
            tabHost.setCurrentTab(1);
        } else if (UiUtils.textEquals(pincodeInput, "")) {
            pincodeInput.setError(getResources().getString(R.string.enter_pincode));
            focusView = pincodeInput;
            cancel = true;
            tabHost.setCurrentTab(1);
        } else if (!UiUtils.textEquals(pincodeInput, "") && TextFieldUtils.trimmedLength(pincodeInput) != 6) {
            pincodeInput.setError(getResources().getString(R.string.invalid_pincode));
            focusView = pincodeInput;
            cancel = true;
            tabHost.setCurrentTab(1);
        } else if (UiUtils.textEquals(villageInput, "")) {
            villageInput.setError(getResources().getString(R.string.enter_city));
            focusView = villageInput;
            cancel = true;
            tabHost.setCurrentTab(1);
        } else if (UiUtils.textEquals(talukaInput, "")) {
            talukaInput.setError(getResources().getString(R.string.enter_taluka));
            focusView = talukaInput;
            cancel = true;
            tabHost.setCurrentTab(1);
        } else if (UiUtils.textEquals(districtInput, "")) {
            districtInput.setError(getResources().getString(R.string.enter_district));
            focusView = districtInput;
            cancel = true;
            tabHost.setCurrentTab(1);
        } else if (UiUtils.textEquals(stateInput, "")) {
            stateInput.setError(getResources().getString(R.string.enter_state));
            focusView = stateInput;
            cancel = true;
            tabHost.setCurrentTab(1);
        } else {
            // Reached only when every field check passes. compareTo returns 1 only when
            // enteredValue is strictly greater, so with limit "2.5", entering "3" is rejected and
            // "2.50" is accepted.
            if (!commissionType.equals("1")) {
                if (enteredValue.compareTo(allowedLimit) == 1) {
                    cancel = true;
                    tabHost.setCurrentTab(0);
                    commissionInput.setError(getResources().getString(R.string.commission_greater_than_last_level));
                    focusView = commissionInput;
                }
            }
        }

        // A field error requests focus on that field; toast-only failures leave the focus where it
        // is.
        if (cancel) {
            if (focusView != null) {
                focusView.requestFocus();
            }
        } else {
            HashMap<String, String> details = new HashMap<>();
            String customerType = customerTypeInput.getText().toString().trim();
            // The displayed label is mapped to a code by comparing it with the same string
            // resources: individual becomes "6", proprietorship "5", company "4", and anything
            // else "".
            if (customerType.equals(getResources().getString(R.string.individual)))
                customerType = String.valueOf(6);
            else if (customerType.equals(getResources().getString(R.string.proprietorship)))
                customerType = String.valueOf(5);
            else if (customerType.equals(getResources().getString(R.string.company)))
                customerType = String.valueOf(4);
            else
                customerType = "";
            details.put("customer_type", AppHelper.encrypt(customerType));
            TextFieldUtils.putEncrypted(businessNameInput, details, "business_name");
            TextFieldUtils.putEncrypted(gstNumberInput, details, "gst_number");
            TextFieldUtils.putEncrypted(firstNameInput, details, "first_name");
            TextFieldUtils.putEncrypted(lastNameInput, details, "last_name");

            // Converts the picker's dd/MM/yyyy text to yyyy-MM-dd, so "05/03/1990" becomes
            // "1990-03-05". If parsing fails, dob stays "" and an empty encrypted date is still
            // sent.
            String dob = "";
            try {
                SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date = originalFormat.parse(dateOfBirthInput.getText().toString().trim());
                SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
                dob = targetFormat.format(date);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            details.put("date_of_birth", AppHelper.encrypt(dob));

            TextFieldUtils.putEncrypted(addressInput, details, "address");
            TextFieldUtils.putEncrypted(villageInput, details, "village");
            TextFieldUtils.putEncrypted(pincodeInput, details, "pincode");
            TextFieldUtils.putEncrypted(talukaInput, details, "taluka");
            TextFieldUtils.putEncrypted(districtInput, details, "district");
            TextFieldUtils.putEncrypted(stateInput, details, "state");
            TextFieldUtils.putEncrypted(emailInput, details,"email");
            TextFieldUtils.putEncrypted(mobileInput, details, "mobile");
            // The upline is the logged-in AppHelper.userName, not a form field.
            details.put("upline_id", AppHelper.encrypt(AppHelper.userName));

            // The three commission fields are sent only for a commission type other than "1",
            // matching the limit check above.
            if (!commissionType.equals("1")) {
                details.put("commission_type", AppHelper.encrypt(commissionType));
                BigDecimal commission;
                try {
                    commission = new BigDecimal(commissionInput.getText().toString().trim());
                } catch (Exception ee) {
                    commission = BigDecimal.ZERO;
                }
                // Zero becomes a plain "0". Other values lose trailing zeros and are printed
                // without an exponent, so "2.50" becomes "2.5" and "10.00" becomes "10" rather
                // than "1E+1".
                details.put("commission", AppHelper.encrypt(
                        ((commission.signum() == 0) ? new BigDecimal(BigInteger.ZERO, 0) : commission.stripTrailingZeros()).toPlainString()));
                details.put("is_percent", AppHelper.encrypt(commissionIsPercent));
            }

            // Set before sending so the reply is handled by the registration branch of
            // onValueChanged.
            currentStep = submitStep;
            new EncryptedPostRequest(this, this, ApiUrls.MEMBER_REGISTRATION, details, this, true).send();
        }
    }

    @Override
    public final void onValueChanged(String response, boolean isError) {
        if (!isError) {
            if (currentStep.compareTo(submitStep) == 0) {
                if (TextFieldUtils.isCode(1, response)) {
                    AppHelper.showStatusToast(this, 2, getResources().getString(R.string.memeber_registered_successfully));
                    // The activity closes only on code 1; the duplicate, failed and invalid-number
                    // codes leave the form open for another try.
                    finish();
                } else if (TextFieldUtils.isCode(2, response)) {
                    AppHelper.showStatusToast(this, 3, getResources().getString(R.string.memeber_registered_duplicate));
                } else if (TextFieldUtils.isCode(3, response)) {
                    AppHelper.showStatusToast(this, 1, getResources().getString(R.string.member_registration_failed));
                } else if (response.equals("4")) {
                    AppHelper.showStatusToast(this, 1, getResources().getString(R.string.invalid_number));
                }
            } else if (currentStep.compareTo(pincodeLookupStep) == 0) {
                // Code 0 means the lookup found nothing; any other reply is parsed as a JSON
                // object.
                if (TextFieldUtils.isCode(0, response)) {
                    AppHelper.showStatusToast(this, 4, getResources().getString(R.string.invalid_pincode_entered));
                } else {
                    // Fill the address fields from the pincode lookup result
                    try {
                        JSONObject object = new JSONObject(response);
                        // Fields are set one at a time, so a missing "district" key leaves taluka
                        // already filled when the JSONException is caught. The village and address
                        // fields are never touched by the lookup.
                        talukaInput.setText(object.getString("taluka"));
                        districtInput.setText(object.getString("district"));
                        stateInput.setText(object.getString("state"));
                        // The country label is always set to "India" after a successful lookup.
                        countryText.setText("India");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The up arrow acts the same as the back button before the default handling runs.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Stores the values that onRegisterClick later uses for its limit check and request fields. It
     * also updates the commission rows' visibility and labels.
     */
    public final void applyCommissionSettings(String type, String value, String isPercent) {
        commissionType = type;
        commissionValue = value;
        commissionIsPercent = isPercent;

        if (!type.equals("1")) {
            commissionRow.setVisibility(View.VISIBLE);
            commissionTypeRow.setVisibility(View.VISIBLE);

            // isPercent "1" shows the limit as a percentage. It is parsed and trimmed first, so
            // value "5.00" shows "5%" and an unparsable value shows "0%".
            if (isPercent.equals(submitStep.toString())) {
                BigDecimal allowedLimit;
                try {
                    allowedLimit = new BigDecimal(value);
                } catch (Exception ee) {
                    allowedLimit = BigDecimal.ZERO;
                }
                commissionText.setText(
                        ((allowedLimit.signum() == 0) ? new BigDecimal(BigInteger.ZERO, 0) : allowedLimit.stripTrailingZeros()).toPlainString()
                                + "%");
                commissionLayout.setHint(getResources().getString(R.string.commission) + " (%)");
            } else {
                // Any other flag shows the raw value string after the currency label, without
                // parsing it.
                commissionText.setText(getResources().getString(R.string.currency) + " " + value);
                commissionLayout.setHint(getResources().getString(R.string.commission) + " (" + getResources().getString(R.string.currency) + ")");
            }
        } else {
            commissionRow.setVisibility(View.GONE);
            commissionTypeRow.setVisibility(View.GONE);
        }
    }
}
