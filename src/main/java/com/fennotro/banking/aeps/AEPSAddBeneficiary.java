/*
 * Collects a new AEPS beneficiary's bank details and submits them together with the device
 * coordinates and an IP string. onCreate asks for the bank list and for fine-location permission.
 * The bank reply fills an autocomplete field whose entries are also used to validate the typed
 * bank name. onAddClick first requires a non-zero coordinate, then validates the fields in a fixed
 * order, and runs ApiTask2 when all pass. onConfirm receives the IP, builds an encrypted body and
 * sends the submit request. A successful reply returns RESULT_OK and closes the screen.
 */
package com.fennotro.banking.aeps;

import app.internal.ApiTask2;

import ui.ViewHelper;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.biometric.LocationDialogClickListener;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.R;

import app.text2.UiUtils;
import app.text2.LocationResultHandler;
import app.text2.LocationSuccessListener;
import app.text2.FailureHandler;

import base.AlertBuilder;
import base.BaseActivity;

import app.ui.listeners.LabelItem;
import app.ui.listeners.ListItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import app.network.AppHelper;
import app.network.ApiUrls;
import app.network.ConfirmCallback;
import app.network.ValueChangeListener;

import org.json.JSONArray;
import org.json.JSONObject;

import permissions.PermissionHelper;

import compat.ColorCompat;

public class AEPSAddBeneficiary extends BaseActivity implements ValueChangeListener, ConfirmCallback {

    /**
     * Passed to ApiTask2 as its last argument.
     */
    public static final int defaultStatus = 0;
    public TextInputEditText accountHolderNameInput, ifscInput, accountNumberInput;
    public AutoCompleteTextView bankInput;
    public Button addButton;

    public Integer requestState = 0;
    public final Integer stateInitial = 1;
    public final Integer stateSubmit = 2;
    /**
     * Holds LabelItem entries and is replaced on each bank-list reply. It serves both as the
     * adapter data and as the list that onAddClick checks the typed bank name against.
     */
    public ArrayList bankList = new ArrayList();
    public FusedLocationProviderClient fusedLocationClient;
    public LocationResultHandler locationCallback;
    /**
     * The same code is passed to the permission request and matched in onRequestPermissionsResult.
     */
    public final Integer locationPermissionCode = 101;
    /**
     * 0.0 marks a missing fix. onAddClick refuses to proceed while both values are still 0.0.
     */
    public Double latitude = 0.0, longitude = 0.0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_activity_add_beneficiary);

        getSupportActionBar().setTitle(R.string.title_add_beneficiary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        accountHolderNameInput = findViewById(R.id.accountHolderNameInput);
        ifscInput = findViewById(R.id.ifscInput);
        accountNumberInput = findViewById(R.id.accountNumberInput);
        bankInput = findViewById(R.id.bankInput);
        addButton = findViewById(R.id.addButton);

        // Input is upper-cased and capped at 11 characters. onAddClick also rejects a value whose
        // trimmedLength result is below 11.
        ifscInput.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(11)});

        // Set before sending so the bank-list reply reaches the first branch of onValueChanged.
        requestState = stateInitial;
        new EncryptedPostRequest(AEPSAddBeneficiary.this, this, ApiUrls.aepsBankList, new HashMap<>(), this, true).send();
        ViewHelper.applyStyle(addButton);

        // Runs right after the bank request is sent, so the permission prompt and the network call
        // proceed together.
        requestLocationPermission();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Button click event on action bar back icon
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onValueChanged(String response, boolean error) {
        if (!error) {
            if (requestState.compareTo(stateInitial) == 0) {
                // The list is reset before parsing, so a failed parse or a non-"1" status leaves
                // the autocomplete with no entries.
                bankList = new ArrayList();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            String name = object.getString("name");
                            String ifscGlobal = object.getString("ifscGlobal");
                            object.getString("bankId");

                            LabelItem bank = new LabelItem();

                            bank.label = name;
                            // label is the shown name that onAddClick matches against. value holds
                            // ifscGlobal.
                            bank.value = ifscGlobal;

                            bankList.add(bank);
                        }
                    } else {
                        String message = jsonObject.getString("message");
                        AppHelper.showStatusToast(this, 3, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ArrayAdapter<LabelItem> arrayAdapter = new ArrayAdapter<>(this, R.layout.auto_complete_list_item, R.id.label, bankList);
                bankInput.setAdapter(arrayAdapter);
                // Suggestions appear only after three characters have been typed.
                bankInput.setThreshold(3);
                bankInput.setOnItemClickListener(new ListItemClickListener(AEPSAddBeneficiary.this, 0));
            } else if (requestState.compareTo(stateSubmit) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    // On success a type-2 toast is shown and the screen closes with RESULT_OK. On
                    // failure a type-3 toast is shown and the screen stays open for correction.
                    if (status.equals("1")) {
                        AppHelper.showStatusToast(this, 2, message);

                        Intent intent = new Intent(AEPSAddBeneficiary.this, AEPSBeneficiaries.class);
                        // AEPSBeneficiaries reloads its list when request code 1111 comes back
                        // with RESULT_OK.
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        AppHelper.showStatusToast(this, 3, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onAddClick(View view) {
        // Every branch below assigns this before it is read.
        Boolean valid ;

        // Either non-zero coordinate is enough. For example, a latitude of 0.0 with a longitude of
        // 72.8 passes this check.
        if (!longitude.equals(0.0) || !latitude.equals(0.0)) {
            // The order is holder name, bank, listed bank, IFSC, IFSC length, then account number.
            // Only the first failing field gets an error and focus.
            if (UiUtils.isEmpty(accountHolderNameInput, "")) {
                valid = false;
                accountHolderNameInput.setError(getResources().getString(R.string.account_holder_name_label));
                accountHolderNameInput.requestFocus();
            } else if (bankInput.getText().toString().trim().equals("")) {
                valid = false;
                bankInput.setError(getResources().getString(R.string.select_bank_label));
                bankInput.requestFocus();
            } else {
                String text = bankInput.getText().toString().trim();
                boolean isListOfBank = false;

                // The match is exact and case-sensitive after trimming. The loop keeps scanning
                // after a hit, so duplicate names make no difference.
                for (int i = 0; i < bankList.size(); i++) {
                    if (((LabelItem) bankList.get(i)).label.trim().equals(text)) {
                        isListOfBank = true;
                    }
                }

                if (isListOfBank) {
                    if (UiUtils.isEmpty(ifscInput, "")) {
                        valid = false;
                        ifscInput.setError(getResources().getString(R.string.ifsc_code_label));
                        ifscInput.requestFocus();
                    } else if (TextFieldUtils.trimmedLength(ifscInput) < 11) {
                        valid = false;
                        ifscInput.setError(getResources().getString(R.string.invalid_ifsc_code));
                        ifscInput.requestFocus();
                    } else if (UiUtils.isEmpty(accountNumberInput, "")) {
                        valid = false;
                        accountNumberInput.setError(getResources().getString(R.string.account_number_label));
                        accountNumberInput.requestFocus();
                    } else {
                        valid = true;
                    }
                } else {
                    valid = false;
                    bankInput.setError(getResources().getString(R.string.bank_is_not_listed_msg_label));
                    bankInput.requestFocus();
                }
            }
        } else  {
            valid = false;
            showLocationDisabledDialog();
        }

        if (valid) {
            // Reached only when every check has passed. The call passes 27 and defaultStatus.
            new ApiTask2(this, AEPSAddBeneficiary.this, this, 27, defaultStatus).execute();
        }
    }

    @Override
    public void onConfirm(String ip) {
        HashMap<String, String> postData = new HashMap<>();
        postData.put("bank", AppHelper.encrypt(bankInput.getText().toString().trim()));
        TextFieldUtils.putEncrypted(accountHolderNameInput, postData, "account_holder_name");
        TextFieldUtils.putEncrypted(accountNumberInput, postData, "account_number");
        TextFieldUtils.putEncrypted(ifscInput, postData, "ifsc");
        // Coordinates are sent as Double.toString text. For example, 19.07 becomes "19.07".
        postData.put("latitude", AppHelper.encrypt(latitude.toString()));
        postData.put("longitude", AppHelper.encrypt(longitude.toString()));
        postData.put("ip", AppHelper.encrypt(ip));

        // Set before sending so the submit reply reaches the second branch of onValueChanged.
        requestState = stateSubmit;
        new EncryptedPostRequest(this, this, ApiUrls.addAepsBeneficiary, postData, this, true).send();
    }

    public void requestLocationPermission() {
        if (ColorCompat.checkSelfPermission(AEPSAddBeneficiary.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Both branches make the same request, so the rationale result does not change
            // behaviour.
            boolean shouldProvideRationale = PermissionHelper.shouldShowRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);

            if (shouldProvideRationale) {
                PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationPermissionCode);
            } else {
                PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationPermissionCode);
            }
        } else {
            // With permission already granted, updates start at once and no prompt appears.
            startLocationUpdates();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == locationPermissionCode) {
            // An empty result array, as on a cancelled prompt, is treated as a denial and shows
            // the location dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates();
            } else {
                showLocationDisabledDialog();
            }
        }
    }

    public void startLocationUpdates() {
        // The client and callback are kept in fields rather than in locals.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        SettingsClient settingsClient = LocationServices.getSettingsClient(this);
        locationCallback = new LocationResultHandler(this, 3);

        LocationRequest locationRequest = new LocationRequest();
        // Asks for fixes every 10 s, at most every 5 s, with high accuracy.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        // The settings check runs first. The success handler receives the same locationRequest and
        // code 3, and the failure handler gets code 5.
        settingsClient.checkLocationSettings(builder.build()).addOnSuccessListener(this, new LocationSuccessListener(this, locationRequest, 3)).addOnFailureListener(this, new FailureHandler(this, 5));
    }

    public void showLocationDisabledDialog() {
        AlertBuilder builder = new AlertBuilder(this);
        // The dialog cannot be cancelled, so the neutral settings button is its only action.
        builder.setCancelable(false);
        builder.setTitle(R.string.alert_label);
        builder.setMessage(R.string.please_enable_location);
        builder.setNeutralButton(R.string.open_location_settings, new LocationDialogClickListener(AEPSAddBeneficiary.this, 5));
        Dialog dialog = builder.create();
        // An exception from show is printed and ignored instead of ending the activity.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
