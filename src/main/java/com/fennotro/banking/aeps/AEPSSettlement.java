/*
 * Collects an AEPS settlement request and only sends it once the device has a location. The
 * request holds the transfer mode, amount, payee account, IFSC and holder name, and the form can
 * be prefilled from a BankAccount passed as the "Beneficiary" extra. onCreate wires the form and
 * starts the fine-location permission check, which leads either to startLocationUpdates or to the
 * denied dialog. onTransferClick validates the form and opens a confirmation dialog. onConfirm,
 * given an IP string, encrypts the fields with an operator code and the coordinates, posts them to
 * the settlement URL, and onValueChanged reads the JSON reply.
 */
package com.fennotro.banking.aeps;

import com.fennotro.R;

import dialogs.ActionCallback;
import dialogs.AlertDialogBuilder;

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
import android.widget.ImageView;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.material.textfield.TextInputEditText;

import app.text2.FailureHandler;
import app.text2.LocationResultHandler;
import app.text2.LocationSuccessListener;
import app.text2.TaskDispatcher;
import app.text2.ViewActionHandler;

import base.AlertBuilder;
import base.BaseActivity;

import app.network.BankAccount;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import app.network.AppHelper;
import app.network.ApiUrls;
import app.network.ConfirmCallback;
import app.network.ValueChangeListener;

import org.json.JSONObject;

import app.internal.ApiTask2;

import ui.ViewHelper;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

public class AEPSSettlement extends BaseActivity implements ConfirmCallback, ValueChangeListener {

    public static final int DEFAULT_VALUE = 0;
    public AutoCompleteTextView modeDropdown;
    public TextInputEditText amountField, accountNumberField, ifscField, holderNameField, bankNameField;
    public Button transferButton;
    public FusedLocationProviderClient locationClient;
    public LocationResultHandler locationCallback;
    /**
     * Request code for the fine-location permission prompt; onRequestPermissionsResult ignores
     * replies that carry any other code.
     */
    public final Integer locationRequestCode = 101;
    /**
     * Both start at 0.0, which onTransferClick treats as no location yet; they are boxed Doubles
     * so onConfirm can send them through toString().
     */
    public Double latitude = 0.0, longitude = 0.0;

    @Override
    public final void onConfirm(String ip) {
        // Every value is put through AppHelper.encrypt, either directly or through TextFieldUtils.s with the
        // field and key.
        HashMap<String, String> params = new HashMap<>();

        String selectedMode = modeDropdown.getText().toString();

        // the transfer mode decides the operator code
        String operatorCode = "";
        // Matching is exact and case-sensitive against the two entries added in onCreate; any
        // other text leaves the code empty, and that empty string is still encrypted and sent.
        if (selectedMode.compareTo("IMPS") == 0) {
            operatorCode = "AEPSSETI";
        } else if (selectedMode.compareTo("NEFT") == 0) {
            operatorCode = "AEPSSETN";
        }

        params.put("operator_code", AppHelper.encrypt(operatorCode));
        TextFieldUtils.putEncrypted(holderNameField, params, "ac_holder_name");
        TextFieldUtils.putEncrypted(accountNumberField, params, "account_number");
        // Coordinates go out as Double.toString text, so 12.5 is encrypted as "12.5".
        params.put("latitude", AppHelper.encrypt(latitude.toString()));
        params.put("longitude", AppHelper.encrypt(longitude.toString()));
        params.put("ip", AppHelper.encrypt(ip));
        TextFieldUtils.putEncrypted(ifscField, params, "ifsc");
        // The amount is trimmed before encryption, the same trimmed text that onTransferClick
        // parsed and checked.
        params.put("amount", AppHelper.encrypt(amountField.getText().toString().trim()));

        new EncryptedPostRequest(AEPSSettlement.this, AEPSSettlement.this, ApiUrls.aepsSettlementUrl, params, AEPSSettlement.this, true).send();

    }

    @Override
    public final void onValueChanged(String result, boolean status) {
        // Only a false status is handled, and a true one leaves the screen as it is. The reply
        // must hold string "status" and "message" keys. "1" and "3" each show a toast and close
        // the screen, while any other value shows an error-style toast and returns, so the form
        // stays open for another try. Malformed JSON or a missing key is caught and logged, which
        // also keeps the screen open.
        if (!status) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String responseStatus = jsonObject.getString("status");
                String message = jsonObject.getString("message");

                if (responseStatus.equals("1")) {
                    AppHelper.showStatusToast(AEPSSettlement.this, 2, message);
                } else if (responseStatus.equals("3")) {
                    AppHelper.showStatusToast(AEPSSettlement.this, 4, message);
                } else {
                    AppHelper.showStatusToast(AEPSSettlement.this, 3, message);
                    return;
                }
                finish();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558441);
        getSupportActionBar().setTitle(2132018175);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        modeDropdown = findViewById(R.id.modeDropdown);
        amountField = findViewById(R.id.amountField);
        transferButton = findViewById(R.id.transferButton);

        accountNumberField = findViewById(R.id.accountNumberField);
        ifscField = findViewById(R.id.ifscField);
        holderNameField = findViewById(R.id.holderNameField);
        bankNameField = findViewById(R.id.bankNameField);

        // IFSC input is forced to upper case and capped at 11 characters, the length of an IFSC.
        ifscField.setFilters(
                new InputFilter[]{
                        new InputFilter.AllCaps(),
                        new InputFilter.LengthFilter(11)
                });

        ViewHelper.applyStyle(transferButton);

        Intent intent = getIntent();
        // Prefills from a serialized BankAccount; bankNameField is filled for display only, since
        // onConfirm never reads it.
        if (intent.hasExtra("Beneficiary")) {

            BankAccount selectedBeneficiary = (BankAccount) intent.getSerializableExtra("Beneficiary");
            holderNameField.setText(selectedBeneficiary.accountHolderName);
            ifscField.setText(selectedBeneficiary.ifsc);
            accountNumberField.setText(selectedBeneficiary.accountNumber);
            bankNameField.setText(selectedBeneficiary.bankName);
        }

        // These two strings must match the literals onConfirm compares against, or no operator
        // code is chosen.
        ArrayList<String> modeList = new ArrayList<>();
        modeList.add("IMPS");
        modeList.add("NEFT");

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, 2131558670, R.id.txt_item, modeList);
        modeDropdown.setAdapter(arrayAdapter);

        // The permission flow starts on every creation, so a recreated activity asks again or
        // restarts location setup.
        checkLocationPermission();
    }

    /**
     * Checks run in a fixed order (location, then mode, then amount), and only the first failure
     * is shown. Text that BigDecimal cannot parse becomes zero. Since compareTo(ZERO) < 1 means
     * "not above zero", "", "abc", "0.00" and "-5" all fail the amount check, while "100" passes.
     */
    public void onTransferClick(View v) {

        BigDecimal enteredAmount;
        Boolean flag = true;
        try {
            enteredAmount = new BigDecimal(amountField.getText().toString().trim());
        } catch (Exception e) {
            enteredAmount = BigDecimal.ZERO;
        }

        // The check only blocks when both coordinates are exactly 0.0; a stored fix with just one
        // zero coordinate still passes.
        if (longitude.compareTo(0.0) == 0 && latitude.compareTo(0.0) == 0) {
            flag = false;
            showPermissionDeniedDialog();
        } else if (modeDropdown.getText().toString().trim().equals("")) {
            flag = false;
            AppHelper.showStatusToast(AEPSSettlement.this, 3, getResources().getString(2132018016));
        } else if (enteredAmount.compareTo(BigDecimal.ZERO) < 1) {
            flag = false;
            amountField.setError(getResources().getString(2132017953));
            amountField.requestFocus();
        }

        if (flag) {
            String title = getSupportActionBar().getTitle().toString();
            String message = getResources().getString(2132017257);

            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setTitle(title);
            builder.setMessage(message);

            builder.cancelable = false;
            builder.animationRes = 2131951619;
            builder.setPositiveButton(getResources().getString(2132018313), 2131230995, new TaskDispatcher(this, 2));

            builder.setNegativeButton(getResources().getString(2132017866), 2131231001, new ViewActionHandler(this, 4));

            ActionCallback ad = builder.build();
            ImageView imageView = ad.animationView;
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ad.show();
        }
    }

    /**
     * Up navigation behaves like the back button, and the superclass result is returned
     * afterwards.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Both rationale branches issue the same request with code 101, so the answer always comes
     * back through onRequestPermissionsResult. Only a permission that is already granted starts
     * location setup directly.
     */
    public final void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationRequestCode);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationRequestCode);
            }
        } else {
            startLocationUpdates();
        }
    }

    public final void startLocationUpdates() {

        FusedLocationProviderClient fusedLocationClient =
                LocationServices.getFusedLocationProviderClient(this);

        SettingsClient settingsClient = LocationServices.getSettingsClient(this);

        // Stored on the activity each call, replacing any client and callback from an earlier
        // call.
        locationClient = fusedLocationClient;
        locationCallback = new LocationResultHandler(this, 6);

        com.google.android.gms.location.LocationRequest locationRequest = new com.google.android.gms.location.LocationRequest();
        // Asks for updates every 10 s, never faster than every 5 s, at high accuracy.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(com.google.android.gms.location.LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder =
                new LocationSettingsRequest.Builder()
                        .addLocationRequest(locationRequest);

        // The device location settings are checked against this request first. The success
        // listener receives the same request object, and the failure handler runs when the
        // settings do not satisfy it.
        settingsClient.checkLocationSettings(builder.build())
                .addOnSuccessListener(this, new LocationSuccessListener(this, locationRequest, 6))
                .addOnFailureListener(this, new FailureHandler(this, 8));
    }

    /**
     * Builds a non-cancelable alert with a single neutral button; show() is wrapped so that an
     * exception while showing is only logged.
     */
    public final void showPermissionDeniedDialog() {
        AlertBuilder builder = new AlertBuilder(this);
        builder.setCancelable(false);
        builder.setTitle(2132017945);
        builder.setMessage(2132017688);
        builder.setNeutralButton(2132017513, new androidx.biometric.LocationDialogClickListener(this, 7));

        Dialog alert = builder.create();
        try {
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 9874 with RESULT_OK, non-null data and a true "Status" extra starts an ApiTask2 for
        // this activity; any other outcome of that request is ignored.
        if (requestCode == 9874) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (data.getBooleanExtra("Status", false)) {

                        ApiTask2 fetchTask = new ApiTask2(AEPSSettlement.this,
                                AEPSSettlement.this, AEPSSettlement.this,
                                27, 0);
                        fetchTask.execute();
                    }
                }
            }
        } else if (requestCode == 100) {
            // RESULT_OK (-1) retries location setup and RESULT_CANCELED (0) shows the denied
            // dialog; other result codes do nothing.
            if (resultCode == -1) {
                startLocationUpdates();
            } else if (resultCode == 0) {
                showPermissionDeniedDialog();
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == locationRequestCode) {
            // An empty grantResults array, as when the prompt is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates();
            } else {
                showPermissionDeniedDialog();
            }
        }
    }
}
