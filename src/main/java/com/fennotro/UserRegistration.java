/*
 * Collects a mobile number, a birth date, an address and business details for a user who arrives
 * with a name, email and photo, then chains two encrypted POST requests before handing off to OTP
 * entry. onVerifyMobileClick checks the fields in order and posts the mobile to checkMobileNumber.
 * onValueChanged routes each reply by requestState, which every request sets just before it is
 * sent, and on code 2 it posts to generateMobileOtp. A status "1" reply opens
 * VerifyMobileOTPNormal for result 1234. onActivityResult then packs every field into an Intent,
 * returns it to the caller with RESULT_OK and finishes.
 */
package com.fennotro;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.appcompat.widget.LruBitmapCache;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.android.volley.toolbox.NetworkImageView;
import com.bumptech.glide.MainThreadCheck;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.text2.TextInputWatcher;
import app.text2.UiUtils;

import base.BaseActivity;

import com.android.volley.RequestQueue;

import com.android.volley.toolbox.ImageLoader;

import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.ValueChangeListener;
import app.network.VolleyHelper;

import ui.ViewHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each EncryptedPostRequest is given this activity as its listener, so replies come back through
 * onValueChanged here.
 */
public class UserRegistration extends BaseActivity implements ValueChangeListener {

    public NetworkImageView profileImage; // google profile image
    public TextView nameText, emailText; // name, email
    public Button verifyButton; // verify mobile button
    public TextInputEditText mobileInput, villageInput, districtInput, stateInput, talukaInput, addressInput, pincodeInput, businessNameInput, dateOfBirthInput;
    public RadioButton customerTypeRadio;
    public TextView countryText;
    /**
     * Tags the request in flight; the starting value 0 matches none of the state codes, so a reply
     * handled before any request is set falls through every branch.
     */
    public Integer requestState = 0;
    /**
     * stateOtpSent tags the checkMobileNumber call and stateRegistered tags the generateMobileOtp
     * call; stateUserCheck selects the branch that fills taluka, district and state from a lookup
     * reply.
     */
    public final Integer stateOtpSent = 1, stateUserCheck = 2, stateRegistered = 3; // state codes
    /**
     * Code tested first in the stateUserCheck branch; when it matches, the reply is not parsed as
     * JSON and only a toast is shown.
     */
    public static final int PINCODE_LOOKUP_TYPE = 0;

    /* The below method is invoked to manage the API response */
    @Override
    public final void onValueChanged(String result, boolean error) {
        // Error replies are dropped with no message, and requestState keeps its value, so the next
        // reply goes to the same branch.
        if (!error) {
            // compareTo compares the numeric values, not Integer object identity.
            if (requestState.compareTo(stateOtpSent) == 0) {
                // Code 2 lets registration continue, and requestState switches to stateRegistered
                // before the OTP request goes out because its reply is routed by that value; code
                // 1 shows a toast, and any other reply is ignored.
                if (TextFieldUtils.isCode(2, result)) {
                    HashMap<String, String> params = new HashMap<>();
                    TextFieldUtils.putEncrypted(mobileInput, params, "mobile");
                    requestState = stateRegistered;
                    new EncryptedPostRequest(UserRegistration.this, UserRegistration.this, ApiUrls.generateMobileOtp, params, UserRegistration.this, true).send();
                } else if (TextFieldUtils.isCode(1, result))
                    AppHelper.showStatusToast(UserRegistration.this, 4, getResources().getString(2132017770));
            } else if (requestState.compareTo(stateUserCheck) == 0) {
                if (TextFieldUtils.isCode(PINCODE_LOOKUP_TYPE, result))
                    AppHelper.showStatusToast(this, 4, getResources().getString(2132017674));
                else {
                    // The reply must be a JSON object with taluka, district and state strings. A
                    // missing key throws JSONException, which is printed, and any fields already
                    // set keep their new text.
                    try {
                        JSONObject jObj = new JSONObject(result);
                        talukaInput.setText(jObj.getString("taluka"));
                        districtInput.setText(jObj.getString("district"));
                        stateInput.setText(jObj.getString("state"));
                        // Country is always set to this fixed text, never taken from the reply.
                        countryText.setText("India");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestState.compareTo(stateRegistered) == 0) {
                try {
                    JSONObject jObj = new JSONObject(result);
                    // Only status "1" carries the otp, which is passed on so VerifyMobileOTPNormal
                    // can compare the typed code locally; any other status shows the reply's
                    // message.
                    if (jObj.getString("status").equals("1")) {
                        String otp = jObj.getString("otp");
                        Intent verifyMobileOTP = new Intent(UserRegistration.this, VerifyMobileOTPNormal.class);
                        verifyMobileOTP.putExtra("MobileNumber", mobileInput.getText().toString().trim());
                        verifyMobileOTP.putExtra("OTP", otp);
                        verifyMobileOTP.putExtra("isGoogleRegistration", true);
                        // Request code 1234 is the one onActivityResult checks, and
                        // isGoogleRegistration selects the success branch on that screen.
                        startActivityForResult(verifyMobileOTP, 1234);
                    } else {
                        String message = jObj.getString("message");
                        AppHelper.showStatusToast(UserRegistration.this, 3, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // The below method is invoked to handle the result of the mobile OTP verification
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 1234 builds the reply; any other result leaves this screen
        // open and unchanged.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            Intent registration = new Intent(UserRegistration.this, LoginActivity.class);
            UiUtils.putTextExtra(nameText, registration, "Name");
            UiUtils.putTextExtra(emailText, registration, "Email");
            registration.putExtra("Mobile", mobileInput.getText().toString().trim());
            // CustomerType is "5" when customerTypeRadio (bound to the disHolderRadio view) is
            // checked, and "6" otherwise.
            registration.putExtra("CustomerType", String.valueOf((customerTypeRadio.isChecked()) ? 5 : 6));
            registration.putExtra("address", addressInput.getText().toString().trim());
            registration.putExtra("village", villageInput.getText().toString().trim());
            registration.putExtra("pincode", pincodeInput.getText().toString().trim());
            registration.putExtra("taluka", talukaInput.getText().toString().trim());
            registration.putExtra("district", districtInput.getText().toString().trim());
            registration.putExtra("state", stateInput.getText().toString().trim());
            registration.putExtra("business_name", businessNameInput.getText().toString().trim());
            // dob stays empty if parsing fails, and the empty value is still sent.
            String dob = "";
            try {
                Date date;
                // The picker writes day/month/year without zero padding: day 5 with month index 0
                // gives "5/1/" plus the year. dd/MM/yyyy still parses that because slashes
                // separate the fields, and yyyy-MM-dd turns it into the year followed by "-01-05".
                date = new SimpleDateFormat("dd/MM/yyyy").parse(dateOfBirthInput.getText().toString().trim());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                dob = sdf.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            registration.putExtra("date_of_birth", dob);
            // The result Intent names LoginActivity as its component but is only handed back to
            // the caller through setResult; finish then returns control to that caller.
            setResult(RESULT_OK, registration);
            finish();
        }
    }

    // The below method is invoked to close the activity
    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation acts like a back press before the default handling runs.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /* The below method is invoked during the creation of the activity and it is used to initialize the class and variable objects */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558566);
        getSupportActionBar().setTitle(2132018103);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        profileImage = findViewById(R.id.profileImage);
        nameText = findViewById(R.id.nameText);
        emailText = findViewById(R.id.emailText);
        verifyButton = findViewById(R.id.verifyButton);
        mobileInput = findViewById(R.id.mobileInput);
        // The local disHolderRadio holds the retailerRadio view, while customerTypeRadio holds the
        // disHolderRadio view; only customerTypeRadio is read later.
        RadioButton disHolderRadio = findViewById(R.id.retailerRadio);
        customerTypeRadio = findViewById(R.id.disHolderRadio);
        LinearLayout addressLayout = findViewById(R.id.addressLayout);
        villageInput = findViewById(R.id.villageInput);
        districtInput = findViewById(R.id.districtInput);
        stateInput = findViewById(R.id.stateInput);
        talukaInput = findViewById(R.id.talukaInput);
        addressInput = findViewById(R.id.addressInput);
        countryText = findViewById(R.id.countryText);
        pincodeInput = findViewById(R.id.pincodeInput);
        businessNameInput = findViewById(R.id.businessNameInput);
        TextInputLayout businessNameLayout = findViewById(R.id.businessNameLayout);
        dateOfBirthInput = findViewById(R.id.dateOfBirthInput);

        // Auto fetch address by the pincode
        pincodeInput.addTextChangedListener(new TextInputWatcher(this, 4));

        // The same drawable serves as placeholder and as error image, so a missing or broken photo
        // URL shows the default picture.
        profileImage.setDefaultImageResId(2131230963);
        profileImage.setErrorImageResId(2131230963);

        Intent user = getIntent();
        // All four extras must be present or the name, email, phone and photo stay empty. The
        // phone is still checked for null because a key can be present with a null value.
        if (user.hasExtra("DisplayName") && user.hasExtra("Email") && user.hasExtra("PhoneNumber") && user.hasExtra("PhotoUrl")) {
            String displayName = user.getStringExtra("DisplayName");
            String email = user.getStringExtra("Email");
            String phone = user.getStringExtra("PhoneNumber");
            String photoUrl = user.getStringExtra("PhotoUrl");
            nameText.setText(displayName.toUpperCase());
            emailText.setText(email);

            if (phone != null)
                mobileInput.setText(phone);

            // Generating google profile image
            RequestQueue queue = VolleyHelper.getInstance(getApplicationContext()).getRequestQueue();
            LruBitmapCache imageCache = new LruBitmapCache(64000, 1);
            ImageLoader imageLoader = new ImageLoader(queue, imageCache);
            MainThreadCheck.throwIfNotOnMainThread();
            profileImage.setImageUrl(photoUrl, imageLoader);
        }

        // Setting auto capitalization for input fields
        addressInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        // setFilters replaces the field's whole filter array, so AllCaps is the only filter on
        // these six fields and their text is upper case when it is validated and sent.
        villageInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        talukaInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        districtInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        stateInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        businessNameInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        // Select date of birth
        dateOfBirthInput.setOnClickListener(view -> {
            Calendar cal;
            cal = Calendar.getInstance();
            // The picker opens on today. i is the year, i1 the zero-based month and i2 the day,
            // hence the +1 on the month.
            DatePickerDialog datePickerDialog = new DatePickerDialog(UserRegistration.this, (datePicker, i, i1, i2) -> {
                String finalDate = i2 + "/" + (i1 + 1) + "/" + i;
                dateOfBirthInput.setText(finalDate);
            }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            // Capping the picker at the current time blocks a future birth date.
            datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
            datePickerDialog.show();
        });

        // Controlling keyboard visibility with dob and submit button
        ViewHelper.manageKeyboard(verifyButton, dateOfBirthInput);
    }

    /* The below method is invoked when the verify button is clicked and used to validate and trigger the check user details process */
    public void onVerifyMobileClick(View v) {
        // Checks run in field order and stop at the first failure, so one click shows one problem.
        // Text fields get an inline error and focus, while a missing birth date only gets a toast.
        Boolean flag;
        if (UiUtils.textEquals(mobileInput, "")) {
            flag = false;
            mobileInput.setError(getResources().getString(2132017974));
            mobileInput.requestFocus();
        } else if (TextFieldUtils.trimmedLength(mobileInput) != 10 || !AppHelper.isValidMobileNumber(mobileInput.getText().toString().trim())) {
            flag = false;
            mobileInput.setError(getResources().getString(2132018001));
            mobileInput.requestFocus();
        } else if (UiUtils.textEquals(dateOfBirthInput, "")) {
            flag = false;
            AppHelper.showStatusToast(this, 3, getResources().getString(2132017957));
        } else if (UiUtils.textEquals(addressInput, "")) {
            flag = false;
            addressInput.setError(getResources().getString(2132017952));
            addressInput.requestFocus();
        } else if (UiUtils.textEquals(pincodeInput,"")) {
            flag = false;
            pincodeInput.setError(getResources().getString(2132017983));
            pincodeInput.requestFocus();
        } else if (!UiUtils.textEquals(pincodeInput,"") && TextFieldUtils.trimmedLength(pincodeInput) != 6) {
            flag = false;
            pincodeInput.setError(getResources().getString(2132018006));
            pincodeInput.requestFocus();
        } else if (UiUtils.textEquals(villageInput, "")) {
            flag = false;
            villageInput.setError(getResources().getString(2132018008));
            villageInput.requestFocus();
        } else if (UiUtils.textEquals(talukaInput, "")) {
            flag = false;
            talukaInput.setError(getResources().getString(2132017987));
            talukaInput.requestFocus();
        } else if (UiUtils.textEquals(districtInput, "")) {
            flag = false;
            districtInput.setError(getResources().getString(2132017963));
            districtInput.requestFocus();
        } else if (UiUtils.textEquals(stateInput, "")) {
            flag = false;
            stateInput.setError(getResources().getString(2132017986));
            stateInput.requestFocus();
        } else
            flag = true;

        // Only the mobile is sent now; the other fields are read in onActivityResult, so edits
        // made after this click still reach the result.
        if (flag) {
            HashMap<String, String> params = new HashMap<>();
            TextFieldUtils.putEncrypted(mobileInput, params, "mobile");
            requestState = stateOtpSent;
            new EncryptedPostRequest(UserRegistration.this, UserRegistration.this, ApiUrls.checkMobileNumber, params, UserRegistration.this, true).send();
        }
    }
}
