/*
 * Collects a new customer's personal and address details on a two-tab form, validates them and
 * posts them encrypted to the REGISTER endpoint. onCreate builds the tabs, binds the fields,
 * prefills mobile, email and refer code from the launching intent, and attaches click and text
 * listeners. onRegisterClick checks fields in a fixed order, stops at the first problem, then
 * builds the payload and sets step before sending. onValueChanged reads that shared step field to
 * treat a reply either as a registration result or as a pincode lookup that fills taluka, district
 * and state.
 */
package com.fennotro;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.appcompat.widget.RowActionClickListener;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.text2.RegistrationClickListener;
import app.text2.TextInputWatcher;

import base.AlertBuilder;
import base.BaseActivity;

import ui.ViewHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.network.AppHelper;
import app.network.ApiUrls;
import app.network.ValueChangeListener;

import org.json.JSONException;
import org.json.JSONObject;

public class Registration extends BaseActivity implements ValueChangeListener {

    public static final int DATE_DIALOG_ID = 0;
    public AutoCompleteTextView customerType;
    public EditText businessName, firstName, lastName, gstNumber, dateOfBirth, email, mobile, pincode, address, village, taluka, district;
    public TextInputEditText referCode;
    public EditText state;
    public TextView countryText;
    public Button submitButton;
    public CheckBox termsCheckBox;
    public TabHost tabHost;
    /**
     * Tells onValueChanged which request a reply belongs to. It starts at 0, which matches neither
     * branch, so a reply arriving while step is 0 is ignored. Only STEP_VERIFY is assigned in this
     * class.
     */
    public Integer step = 0;
    /**
     * Compared with compareTo, which tests the numeric value, rather than with == on boxed
     * Integers.
     */
    public final Integer STEP_VERIFY = 1, STEP_DETAILS = 3;

    @Override
    public final void onValueChanged(String result, boolean status) {
        // Nothing is done when status is true.
        if (!status) {
            // After REGISTER the reply is checked against codes 1, 2 and 3 through TextFieldUtils.u; a reply
            // matching none of them shows nothing.
            if (step.compareTo(STEP_VERIFY) == 0) {
                // Code 1 opens a non-cancelable dialog built from the phone_number_registered
                // layout. Its OK button gets RowActionClickListener action 4 together with the
                // dialog.
                if (TextFieldUtils.isCode(1, result)) {
                	LayoutInflater inflater = LayoutInflater.from(Registration.this);
                	View view = inflater.inflate(R.layout.phone_number_registered, null);
                	final Button btnOK = (Button) view.findViewById(R.id.btnOK);
                	
                	final Dialog dialog = new AlertBuilder(Registration.this).setCancelable(false).setView(view).create();
                	
                	try {
                        // A failure to show the dialog is only printed; the button listener below
                        // is still attached.
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                	
                	btnOK.setOnClickListener(new RowActionClickListener(4, Registration.this, dialog));

                    // Applies the same ViewHelper effect that onCreate gives the submit button and
                    // date field.
                    ViewHelper.applyEffect(btnOK);
                } else if (TextFieldUtils.isCode(2, result)) {
                    // Codes 2 and 3 only show a toast; the form keeps what the user entered.
                    AppHelper.showStatusToast(Registration.this, 3, getResources().getString(R.string.unable_to_send_otp));
                } else if (TextFieldUtils.isCode(3, result)) {
                    AppHelper.showStatusToast(Registration.this, 3, getResources().getString(R.string.invalid_user));
                }
            } else if (step.compareTo(STEP_DETAILS) == 0) {
                // Any reply other than code 0 is parsed as JSON with taluka, district and state
                // keys. Keys are read one at a time, so if district is missing, taluka is already
                // filled while state and country stay unchanged.
                if (!TextFieldUtils.isCode(0, result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        taluka.setText(jsonObject.getString("taluka"));
                        district.setText(jsonObject.getString("district"));
                        state.setText(jsonObject.getString("state"));
                        // The country is always set to the fixed text India, whatever the reply
                        // holds.
                        countryText.setText("India");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Code 0 shows the toast with type 4 rather than 3 and leaves the address
                    // fields as they were.
                    AppHelper.showStatusToast(Registration.this, 4, getResources().getString(R.string.details_not_found));
                }
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Routes the action-bar up arrow through onBackPressed before the default handling.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Only the first failing check is reported: its field gets an error and focus, and its tab is
     * shown. Tab 0 is personal details and tab 1 is address, matching the order onCreate adds
     * them. The request is sent only when every check passes.
     */
    public void onRegisterClick(View v) {
    	String gstNo = TextFieldUtils.trimmedText(gstNumber);
        Boolean isValid = false;
        String date = "";
        // The GST number is optional: an empty value passes, but a non-empty one must be exactly
        // 15 characters and pass AppHelper.isValidGstin. This check runs even before the customer
        // type check.
        if (!gstNo.equals("") && (gstNo.length() != 15 || !AppHelper.isValidGstin(gstNo))) {
            isValid = false;
            gstNumber.setError(getResources().getString(R.string.invalid_gst_number));
            gstNumber.requestFocus();
            tabHost.setCurrentTab(0);
        } else if (!customerType.getText().toString().trim().equals("")) {
            if (TextFieldUtils.textEquals(firstName, "")) {
                isValid = false;
                firstName.setError(getResources().getString(R.string.please_enter_first_name));
                tabHost.setCurrentTab(0);
                firstName.requestFocus();
            } else {
                if (TextFieldUtils.textEquals(lastName, "")) {
                    isValid = false;
                    lastName.setError(getResources().getString(R.string.please_enter_last_name));
                    tabHost.setCurrentTab(0);
                    lastName.requestFocus();
                } else {
                    if (TextFieldUtils.textEquals(mobile, "")) {
                        isValid = false;
                        mobile.setError(getResources().getString(R.string.please_enter_mobile_number));
                        tabHost.setCurrentTab(0);
                        mobile.requestFocus();
                    } else if (!TextFieldUtils.textEquals(mobile, "") && mobile.getText().toString().trim().length() != 10) {
                        isValid = false;
                        mobile.setError(getResources().getString(R.string.please_enter_invalid_format));
                        tabHost.setCurrentTab(0);
                        mobile.requestFocus();
                    } else {
                        if (TextFieldUtils.textEquals(email, "")) {
                            isValid = false;
                            email.setError(getResources().getString(R.string.please_enter_email));
                            tabHost.setCurrentTab(0);
                            email.requestFocus();

                        } else if (!TextFieldUtils.textEquals(email, "") &&
                                !android.util.Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches()) {
                            // Reached when the trimmed text does not match the platform
                            // Patterns.EMAIL_ADDRESS.
                            isValid = false;
                            email.setError(getResources().getString(R.string.invalid_email_address));
                            tabHost.setCurrentTab(0);
                            email.requestFocus();
                        } else {
                            // The date of birth is reported with a toast rather than a field
                            // error, and focus is not moved.
                            if (TextFieldUtils.textEquals(dateOfBirth, "")) {
                                isValid = false;
                                AppHelper.showStatusToast(Registration.this, 3, getResources().getString(R.string.invalid_dob));
                                tabHost.setCurrentTab(0);
                            } else {
                                // From here on the fields live on the address tab, so failures
                                // switch to tab 1.
                                if (TextFieldUtils.textEquals(address, "")) {
                                    isValid = false;
                                    address.setError(getResources().getString(R.string.please_enter_address));
                                    tabHost.setCurrentTab(1);
                                    address.requestFocus();
                                } else {
                                    if (TextFieldUtils.textEquals(pincode, "")) {
                                        isValid = false;
                                        pincode.setError(getResources().getString(R.string.please_enter_pincode));
                                        tabHost.setCurrentTab(1);
                                        pincode.requestFocus();
                                    } else if (!TextFieldUtils.textEquals(pincode, "") && pincode.getText().toString().trim().length() != 6) {
                                        isValid = false;
                                        pincode.setError(getResources().getString(R.string.please_enter_valid_pincode));
                                        tabHost.setCurrentTab(1);
                                        pincode.requestFocus();
                                    } else {
                                        if (TextFieldUtils.textEquals(village, "")) {
                                            isValid = false;
                                            village.setError(getResources().getString(R.string.please_enter_village));
                                            tabHost.setCurrentTab(1);
                                            village.requestFocus();
                                        } else {
                                            if (TextFieldUtils.textEquals(taluka, "")) {
                                                isValid = false;
                                                taluka.setError(getResources().getString(R.string.please_enter_taluka));
                                                tabHost.setCurrentTab(1);
                                                taluka.requestFocus();
                                            } else {
                                                if (TextFieldUtils.textEquals(district, "")) {
                                                    isValid = false;
                                                    district.setError(getResources().getString(R.string.please_enter_district));
                                                    tabHost.setCurrentTab(1);
                                                    district.requestFocus();
                                                } else {
                                                    if (TextFieldUtils.textEquals(state, "")) {
                                                        isValid = false;
                                                        state.setError(getResources().getString(R.string.please_enter_state));
                                                        tabHost.setCurrentTab(1);
                                                        state.requestFocus();
                                                    } else {
                                                        // The terms box is the last check and the only place
                                                        // isValid becomes true.
                                                        if (!termsCheckBox.isChecked()) {
                                                            isValid = false;
                                                            AppHelper.showStatusToast(Registration.this, 3, getResources().getString(R.string.please_accept_terms_conditions));
                                                        } else {
                                                            isValid = true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            isValid = false;
            AppHelper.showStatusToast(Registration.this, 3, getResources().getString(R.string.please_select_customer_type));
            tabHost.setCurrentTab(0);
        }
        if (isValid) {
            HashMap<String, String> hashMap = new HashMap<>();
            String customerType1 = "";
            // The selection is matched against the same string resources that fill the dropdown in
            // onCreate. Retailer sends 6, individual sends 5, and any other text sends an
            // encrypted empty string.
            if (customerType.getText().toString().trim().equals(getResources().getString(R.string.retailer))) {
                customerType1 = String.valueOf(6);
            } else if (customerType.getText().toString().trim().equals(getResources().getString(R.string.individual))) {
                customerType1 = String.valueOf(5);
            }
            hashMap.put("customer_type", AppHelper.encrypt(customerType1));

            // Fields go in under their server keys. businessName and gstNumber are added too,
            // although neither was required above.
            TextFieldUtils.putEncrypted(businessName, hashMap, "business_name");
            TextFieldUtils.putEncrypted(firstName, hashMap, "first_name");
            TextFieldUtils.putEncrypted(lastName, hashMap, "last_name");
            TextFieldUtils.putEncrypted(gstNumber, hashMap, "gst_number");

            try {
                // Converts the shown dd/MM/yyyy date to yyyy-MM-dd, so 05/03/1990 becomes
                // 1990-03-05. SimpleDateFormat is lenient by default, so 31/02/1990 rolls over to
                // 1990-03-03.
                Date date1 = new SimpleDateFormat("dd/MM/yyyy").parse(dateOfBirth.getText().toString().trim());
                date = new SimpleDateFormat("yyyy-MM-dd").format(date1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // After a parse failure, date keeps its initial empty value, and that empty string is
            // still encrypted and sent.
            hashMap.put("date_of_birth", AppHelper.encrypt(date));

            TextFieldUtils.putEncrypted(email, hashMap, "email");
            TextFieldUtils.putEncrypted(address, hashMap, "address");
            TextFieldUtils.putEncrypted(village, hashMap, "village");
            TextFieldUtils.putEncrypted(pincode, hashMap, "pincode");
            TextFieldUtils.putEncrypted(taluka, hashMap, "taluka");
            TextFieldUtils.putEncrypted(district, hashMap, "district");
            TextFieldUtils.putEncrypted(state, hashMap, "state");
            TextFieldUtils.putEncrypted(mobile, hashMap, "mobile");

            // The refer code goes through TextFieldUtils.s, not TextFieldUtils.r like the other fields.
            TextFieldUtils.putEncrypted(referCode, hashMap, "refer_code");

            // Set before sending so the reply is routed to the verification branch of
            // onValueChanged, overwriting any earlier step.
            step = STEP_VERIFY;
            EncryptedPostRequest request = new EncryptedPostRequest(Registration.this, Registration.this, ApiUrls.REGISTER, hashMap, Registration.this, true);
            request.send();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration);

        // getSupportActionBar is used without a null check, so the activity's theme must provide
        // an action bar.
        getSupportActionBar().setTitle(R.string.registration);
        // Shows the up arrow, which onSupportNavigateUp turns into a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        tabHost = findViewById(R.id.tab_host);
        // setup must run before tabs are added to a TabHost found by id.
        tabHost.setup();

        // Personal details is added first and address second, giving the indices 0 and 1 that
        // onRegisterClick switches to.
        TabHost.TabSpec spec = tabHost.newTabSpec(getResources().getString(R.string.personal_details));
        spec.setContent(R.id.personal_details);
        spec.setIndicator(getResources().getString(R.string.personal_details));
        tabHost.addTab(spec);

        spec = tabHost.newTabSpec(getResources().getString(R.string.address));
        spec.setContent(R.id.address_tab);
        spec.setIndicator(getResources().getString(R.string.address));
        tabHost.addTab(spec);

        customerType = findViewById(R.id.customerType);
        firstName = findViewById(R.id.firstName);
        lastName = findViewById(R.id.lastName);
        mobile = findViewById(R.id.mobile);
        email = findViewById(R.id.email);
        pincode = findViewById(R.id.pincode);
        submitButton = findViewById(R.id.submitButton);
        termsCheckBox = findViewById(R.id.termsCheckBox);
        businessName = findViewById(R.id.businessName);
        gstNumber = findViewById(R.id.gstNumber);
        dateOfBirth = findViewById(R.id.dateOfBirth);

        TextInputLayout businessNameLayout = findViewById(R.id.businessNameLayout);
        TextInputLayout firstNameLayout = findViewById(R.id.firstNameLayout);
        TextInputLayout lastNameLayout = findViewById(R.id.lastNameLayout);
        referCode = findViewById(R.id.referCode);
        TextInputLayout mobileNumberLayout = findViewById(R.id.mobileNumberLayout);
        TextInputLayout emailAddressLayout = findViewById(R.id.emailAddressLayout);

        // The terms label depends on the app language code: hi and mr get their own text, and any
        // other code falls back to English.
        String lang = AppHelper.getAppLanguage(this);

		String label = "";
		if (lang.equals("hi")) {
		    label = "नियम और शर्तों"; // Hindi
		} else if (lang.equals("mr")) {
		    label = "अटी व शर्तींना"; // Marathi
		} else {
		    label = "Terms & Conditions"; // Default (English)
		}

		// The label is paired with RegistrationClickListener action 0 and passed with the terms
		// checkbox to AppHelper.setClickableSpans.
		AppHelper.setClickableSpans(termsCheckBox, new Pair[]{new Pair<>(label, new RegistrationClickListener(this, 0))});

        Intent intent = getIntent();
        // Prefill happens only when both the MobileNumber and ReferCode extras are present; with
        // just one, nothing is copied. Mobile is then locked, and so is email when EmailID is also
        // present, while the refer code stays editable.
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("ReferCode")) {
            mobile.setText(intent.getStringExtra("MobileNumber"));
            mobile.setEnabled(false);
            if(intent.hasExtra("EmailID")){
                email.setText(intent.getStringExtra("EmailID"));
                email.setEnabled(false);
            }
            String referCode1 = intent.getStringExtra("ReferCode");
            referCode.setText(referCode1);
        }

        // Retailer then individual sets the dropdown order. These same strings pick the 6 or 5
        // code in onRegisterClick, so the two places must stay in sync.
        List<String> customerTypesList = new ArrayList<>();
        customerTypesList.add(getResources().getString(R.string.retailer));
        customerTypesList.add(getResources().getString(R.string.individual));

        ArrayAdapter<String> customerTypesAdapter = new ArrayAdapter<>(this, R.layout.select_dialog_item, R.id.item_text, customerTypesList);
        customerType.setAdapter(customerTypesAdapter);

        // Taps on the customer type field go to RegistrationClickListener action 1.
        customerType.setOnClickListener(new RegistrationClickListener(this, 1));

        // The address-tab fields are bound here, before the pincode watcher below is attached.
        village = findViewById(R.id.village);
        district = findViewById(R.id.district);
        state = findViewById(R.id.state);
        taluka = findViewById(R.id.taluka);
        address = findViewById(R.id.address);
        countryText = findViewById(R.id.countryText);

        // TextInputWatcher action 2 follows pincode edits, and RegistrationClickListener action 2
        // handles taps on the date of birth.
        pincode.addTextChangedListener(new TextInputWatcher(this, 2));
        dateOfBirth.setOnClickListener(new RegistrationClickListener(this, 2));

        ViewHelper.applyEffect(submitButton, dateOfBirth);

        // setFilters replaces any filters the layout already set, such as a maximum length, with
        // one AllCaps filter. That filter upper-cases typed letters in these eight fields.
        businessName.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        firstName.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        lastName.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        address.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        village.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        taluka.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        district.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        state.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

    }

}
