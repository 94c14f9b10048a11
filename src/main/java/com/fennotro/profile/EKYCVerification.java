/*
 * Collects the e-KYC data and sends it once a bank account and a location are known. On creation,
 * the identity fields are filled from the intent, the customer's accounts are requested, and
 * location updates are started or permission is asked for; these run independently. On submit, the
 * typed account number and IFSC must match a loaded account, and that account supplies the bank
 * and account ids. requestState separates the account-list reply from the submit reply. A
 * successful submit returns RESULT_OK to the caller.
 */
package com.fennotro.profile;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.R;
import com.fennotro.settings.CustomerBanks;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import app.actionbar.ClickHandler;
import app.callbacks.EkycFailureListener;
import app.listeners.FilterArrayAdapter;
import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.BankAccount;
import app.network.ValueChangeListener;
import app.text2.LocationResultHandler;
import app.text2.LocationSuccessListener;
import app.ui.listeners.ListItemClickListener;
import base.BaseActivity;
import compat.ColorCompat;
import permissions.PermissionHelper;
import ui.ViewHelper;

/**
 * Completes the e-KYC of the signed-in customer: the PAN, Aadhaar, e-mail and mobile number that
 * Profile passes ("PAN", "Aadhaar", "Email", "Mobile") go with one of the customer's bank accounts
 * and the current location to ApiUrls.ekycUrl, which answers {"status", "message"}. The accounts
 * come from ApiUrls.GET_CUSTOMER_BANKS; a new one is added through CustomerBanks ("isEKYC").
 * requestState records which reply onValueChanged is about to receive.
 */
public class EKYCVerification extends BaseActivity implements ValueChangeListener {
    public TextInputEditText panField, aadhaarField, emailField, mobileField, accountNumberField, ifscField;
    public AutoCompleteTextView bankField;
    public Button submitButton;
    public TextView infoText, addBankText;
    /**
     * Replaced with a new list on every account-list reply, so a reload never keeps old entries.
     */
    public ArrayList<BankAccount> banks = new ArrayList<>();
    public Integer requestState = 0;
    public final Integer STATE_LOAD_BANKS = 1, STATE_SUBMIT = 2;

    /**
     * Created again on every call to requestLocationUpdates.
     */
    public FusedLocationProviderClient locationClient;
    public LocationResultHandler locationCallback;
    /**
     * Stay 0.0 until a location result arrives.
     */
    public Double latitude = 0.0, longitude = 0.0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ekyc_verification);
        getSupportActionBar().setTitle(R.string.ekyc_verification);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        panField = findViewById(R.id.panField);
        aadhaarField = findViewById(R.id.aadhaarField);
        emailField = findViewById(R.id.emailField);
        mobileField = findViewById(R.id.mobileField);
        bankField = findViewById(R.id.bankField);
        accountNumberField = findViewById(R.id.accountNumberField);
        ifscField = findViewById(R.id.ifscField);
        submitButton = findViewById(R.id.submitButton);
        infoText = findViewById(R.id.infoText);
        addBankText = findViewById(R.id.addBankText);

        Intent intent = getIntent();
        panField.setText(intent.getStringExtra("PAN"));
        aadhaarField.setText(intent.getStringExtra("Aadhaar"));
        emailField.setText(intent.getStringExtra("Email"));
        mobileField.setText(intent.getStringExtra("Mobile"));

        // Picks go to ListItemClickListener kind 2. onSubmitClick reads only accountNumberField
        // and ifscField, so those fields are what must match a loaded account.
        bankField.setOnItemClickListener(new ListItemClickListener(this, 2));
        infoText.setOnClickListener(new ClickHandler(this, 19));
        ViewHelper.setOnClickListeners(submitButton, addBankText);

        // The account request and the location start are independent; either may finish first.
        loadBanks();
        checkLocationPermission();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public final void loadBanks() {
        requestState = STATE_LOAD_BANKS;
        new EncryptedPostRequest(EKYCVerification.this, this, ApiUrls.GET_CUSTOMER_BANKS, new HashMap<String, String>(), this, true).send();
    }

    /**
     * Opens the customer's accounts to add or pick one; a change comes back as RESULT_OK.
     */
    public void onAddBankClick(View view) {
        Intent intent = new Intent(this, CustomerBanks.class);
        intent.putExtra("isEKYC", true);
        // onActivityResult reloads the accounts only if this screen returns RESULT_OK.
        startActivityForResult(intent, 1111);
    }

    /**
     * Needs a chosen account and a location; only the first problem is reported.
     */
    public void onSubmitClick(View view) {
        BankAccount account = null;
        // The match is exact on trimmed text and the loop does not stop early, so if two accounts
        // share both the number and the IFSC, the last one wins.
        for (BankAccount bank : banks) {
            if (bank.accountNumber.equals(TextFieldUtils.trimmedText(accountNumberField)) && bank.ifsc.equals(TextFieldUtils.trimmedText(ifscField))) {
                account = bank;
            }
        }
        if (account == null) {
            AppHelper.showStatusToast(this, 3, getResources().getString(R.string.select_bank_account));
            return;
        }
        // Only when both values are exactly 0.0 is there treated to be no fix. The call to
        // checkLocationPermission retries, and the user has to submit again after a position
        // arrives.
        if (latitude.compareTo(0.0) == 0 && longitude.compareTo(0.0) == 0) {
            AppHelper.showStatusToast(this, 3, getResources().getString(R.string.failed_to_fetch_location));
            checkLocationPermission();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        TextFieldUtils.putEncrypted(panField, params, "pan_number");
        TextFieldUtils.putEncrypted(aadhaarField, params, "aadhaar_number");
        TextFieldUtils.putEncrypted(emailField, params, "email");
        TextFieldUtils.putEncrypted(mobileField, params, "mobile");
        // The bank id and account id come from the matched record, not from any field on screen.
        params.put("bank_id", AppHelper.encrypt(account.bankId));
        params.put("account_id", AppHelper.encrypt(account.id));
        TextFieldUtils.putEncrypted(accountNumberField, params, "account_number");
        TextFieldUtils.putEncrypted(ifscField, params, "ifsc");
        // Double.toString gives the plain decimal form, for example 12.9716 becomes "12.9716".
        params.put("latitude", AppHelper.encrypt(latitude.toString()));
        params.put("longitude", AppHelper.encrypt(longitude.toString()));
        // Set before sending, so the reply is read as the submit result.
        requestState = STATE_SUBMIT;
        new EncryptedPostRequest(EKYCVerification.this, this, ApiUrls.ekycUrl, params, this, true).send();
    }

    @Override
    public final void onValueChanged(String result, boolean isError) {
        if (isError) {
            return;
        }
        // The loaded list is wrapped in FilterArrayAdapter kind 1 even when it is empty, which
        // replaces any earlier list.
        if (requestState.compareTo(STATE_LOAD_BANKS) == 0) {
            // The same reply as CustomerBanks reads: a malformed entry ends the list there.
            banks = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    banks.add(new BankAccount(object.getString("id"), object.getString("ac_holder_name"),
                            object.getString("bank_id"), object.getString("name"), object.getString("ac_type"),
                            object.getString("account_number"), object.getString("ifsc"), object.getString("branch"),
                            object.getString("mobile_number"), object.getString("is_verified"), object.getString("status")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            bankField.setAdapter(new FilterArrayAdapter(this, banks, 1));
        } else if (requestState.compareTo(STATE_SUBMIT) == 0) {
            try {
                JSONObject object = new JSONObject(result);
                String message = object.getString("message");
                if (object.getString("status").equals("1")) {
                    AppHelper.showStatusToast(this, 2, message);
                    // RESULT_OK tells the caller that the verification went through; on failure
                    // the screen stays open with the server's message.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    AppHelper.showStatusToast(this, 3, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1111 returns from the accounts screen, 1 from the location-settings resolution.
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            loadBanks();
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            requestLocationUpdates();
        }
    }

    public final void checkLocationPermission() {
        // If permission is already granted, updates start at once; otherwise the request uses code
        // 101, which onRequestPermissionsResult matches.
        if (ColorCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            requestLocationUpdates();
        } else {
            PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // grantResults is empty when the permission dialog is interrupted, so the length check
            // treats that case as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocationUpdates();
            } else {
                AppHelper.showStatusToast(this, 3, getResources().getString(R.string.failed_to_fetch_location));
            }
        }
    }

    /**
     * Checks that the device settings allow a high-accuracy request before updates start; the
     * first result (LocationResultHandler mode 8) keeps the position and stops them.
     */
    public final void requestLocationUpdates() {
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        locationCallback = new LocationResultHandler(this, 8);
        LocationRequest locationRequest = new LocationRequest();
        // Updates are asked for every 10 s, or as often as every 5 s, but the handler keeps only
        // the first result.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build();
        // Updates start only through LocationSuccessListener mode 8 after the settings check
        // passes; a failed check goes to EkycFailureListener kind 0.
        LocationServices.getSettingsClient(this).checkLocationSettings(settingsRequest)
                .addOnSuccessListener(this, new LocationSuccessListener(this, locationRequest, 8))
                .addOnFailureListener(this, new EkycFailureListener(this, 0));
    }
}
