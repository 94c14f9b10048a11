/*
 * Authenticates a transaction by fingerprint for a bank and a device app passed in by the starting
 * intent. On create it sets up location, and onSubmitClick validates the Aadhaar number and opens
 * the device app's INFO action (code 0). That result launches CAPTURE (code 1), and the parsed
 * capture is posted with the encrypted Aadhaar number, coordinates and bank label. The reply
 * reaches onValueChanged, which on success shows a yes/no dialog. There is no device chooser and
 * no instruction request: the device package comes only from the intent.
 */
package com.fennotro.banking.aeps;

import com.fennotro.R;

import ui.ViewHelper;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AsyncRequest;
import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import app.text2.FailureHandler;
import app.text2.LocationResultHandler;
import app.text2.LocationSuccessListener;
import app.text2.UiUtils;

import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.ValueChangeListener;

import app.ui.listeners.Aeps2faDialogListener;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.material.textfield.TextInputEditText;

import base.AlertBuilder;
import base.BaseActivity;

import device.rdservice.BankInfo;
import device.rdservice.PidData;
import device.rdservice.RdServiceHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import config.AepsConfig;

import permissions.PermissionHelper;
import compat.ColorCompat;

/**
 * Implements ValueChangeListener to receive the single authentication reply.
 */
public class AEPSLogin2FA extends BaseActivity implements ValueChangeListener {

    public TextInputEditText aadhaarField;
    public Button submitButton;
    /**
     * Device info from the INFO result, kept so the CAPTURE result, which arrives in a later call,
     * can be parsed against it.
     */
    public AsyncRequest captureInfo;
    /**
     * Only one kind of server call is made here, so this is either 0 or requestTypeTxn.
     */
    public Integer requestType = 0;
    public final Integer requestTypeTxn = 1;
    /**
     * These keep their defaults unless the intent carries both extras; the capture step reads
     * instantPayBank.label, and both device intents target devicePackage.
     */
    public BankInfo instantPayBank = null;
    public String devicePackage = "";
    public Double latitude = 0.0, longitude = 0.0;

    // Location services
    public final Integer locationPermissionRequestCode = 101;
    public FusedLocationProviderClient locationClient;
    public LocationResultHandler locationCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_e_p_s_login2_f_a);
        Intent intent = getIntent();
        // The two extras are read only together; if either is missing, neither is read.
        if(intent.hasExtra("instant_pay_bank") && intent.hasExtra("pkg")) {
            instantPayBank = (BankInfo) intent.getSerializableExtra("instant_pay_bank");
            devicePackage = intent.getStringExtra("pkg");
        }
        getSupportActionBar().setTitle(R.string.login2fa_key);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        aadhaarField = findViewById(R.id.aadhaarField);
        submitButton = findViewById(R.id.submitButton);
        aadhaarField.setText(AppHelper.session.aadhaarNumber);
        // Starts location setup at once, since onSubmitClick will not proceed while both
        // coordinates are 0.0.
        checkLocationPermission();
        ViewHelper.applyStyle(submitButton);
    }

    /**
     * Requests fine location when it is not granted, with the answer going to
     * onRequestPermissionsResult; otherwise it goes straight to requestLocationUpdates.
     */
    public void checkLocationPermission() {
        if (ColorCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {   // Request permission
            if (PermissionHelper.shouldShowRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                PermissionHelper.requestPermissions(this, new String[]{ Manifest.permission.ACCESS_FINE_LOCATION }, locationPermissionRequestCode);
            } else {
                PermissionHelper.requestPermissions(this, new String[]{ Manifest.permission.ACCESS_FINE_LOCATION }, locationPermissionRequestCode);
            }
        } else {
            requestLocationUpdates();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == locationPermissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocationUpdates();
            } else {
                showLocationDialog();
            }
        }
    }

    /**
     * Same setup as the login screen but with its own handler arguments; high accuracy, interval
     * 10000 ms and fastest 5000 ms. Only the settings check is issued here, and what follows is
     * left to its two listeners.
     */
    public void requestLocationUpdates() {
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);

        locationCallback = new LocationResultHandler(this, 5);

        // Create location request
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);    // Set high accuracy mode

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        // Check if location settings are satisfied
        settingsClient.checkLocationSettings(builder.build()).addOnSuccessListener(this, new LocationSuccessListener(this, locationRequest, 5)).addOnFailureListener(this, new FailureHandler(this, 7));
    }

    @Override
    public void onValueChanged(String result, boolean error) {
        if(!error) {
            try {
                if(requestType.compareTo(requestTypeTxn) == 0) {
                    JSONObject json = new JSONObject(result);

                    String status = json.getString("status");
                    String message = json.getString("message");

                    if(status.equals("1")) {
                        AlertBuilder builder = new AlertBuilder(this);
                        builder.setTitle(R.string.login2fa_key);
                        builder.setMessage(message);
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.yes, new Aeps2faDialogListener(this, 1));
                        builder.setNegativeButton(R.string.no, new Aeps2faDialogListener(this, 2));
                        builder.create().show();
                    } else {
                        AppHelper.showStatusToast(this, 3, message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static final int initialValue = 0;

    /**
     * Checks in order a location fix, a non-empty Aadhaar number and exactly 12 characters after
     * trimming. There is no install check or store fallback, so a device app without the INFO
     * action ends in ActivityNotFoundException and a toast.
     */
    public void onSubmitClick(View view) {
        // Only both coordinates at exactly 0.0 count as no fix.
        if(longitude.compareTo(0.0) == 0 && latitude.compareTo(0.0) == 0) showLocationDialog();
        else {
            boolean proceed = false;
            if (UiUtils.textEquals(aadhaarField, "")) {
                AppHelper.showStatusToast(this, 3, getResources().getString(R.string.enter_aadhaar_number));
            } else if (TextFieldUtils.trimmedLength(aadhaarField) != 12) {
                AppHelper.showStatusToast(this, 3, getResources().getString(R.string.enter_valid_aadhaar_number));
            } else proceed = true;

            if (proceed) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("in.gov.uidai.rdservice.fp.INFO");
                    intent.setPackage(devicePackage);
                    startActivityForResult(intent, 0);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    AppHelper.showStatusToast(this, 3, getResources().getString(R.string.your_device_app_is_not_installed));
                }
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 0) {
            try {
                captureInfo = RdServiceHelper.readDeviceInfo(this, data);
                if (captureInfo != null) {
                    AepsConfig.fingerCount = "1";
                    AepsConfig.irisCount = "0";
                    AepsConfig.format = "0";
                    AepsConfig.fingerType = "1";
                    AepsConfig.timeout = "15000";
                    AepsConfig.otp = "";
                    AepsConfig.environment = "P";
                    AepsConfig.buildPidOptions();

                    Intent intent = new Intent();
                    intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                    // The literal asks for one finger, no iris and a timeout of 15000.
                    intent.putExtra("PID_OPTIONS", "<PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"2\" iCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" posh=\"UNKNOWN\"  /></PidOptions>");
                    intent.setPackage(devicePackage);
                    startActivityForResult(intent, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(requestCode == 1) {
            try {
                PidData pidData = RdServiceHelper.parseCaptureResponse(this, data, captureInfo);
                // A missing capture or an empty dc value is reported as a scan error and nothing
                // is posted.
                if(pidData == null || pidData.dc == null || pidData.dc.equals("")) {
                    AppHelper.showStatusToast(this, 3, getResources().getString(R.string.response_from_scan_error));
                } else {
                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                    r.play();

                    DecimalFormat df = new DecimalFormat();
                    // US symbols keep the separator a dot in every locale.
                    df.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
                    // Four fixed decimals, so 18.5 is sent as "18.5000".
                    df.setMinimumFractionDigits(4);
                    df.setMaximumFractionDigits(4);

                    HashMap<String, String> postData = new HashMap<>();
                    // Each value is encrypted separately before it goes into the form map.
                    postData.put("aadhaar_number", AppHelper.encrypt(aadhaarField.getText().toString().trim()));
                    postData.put("latitude", AppHelper.encrypt(df.format(latitude)));
                    postData.put("longitude", AppHelper.encrypt(df.format(longitude)));

                    JSONObject biometricData = new JSONObject();
                    biometricData.put("dc", pidData.dc);
                    biometricData.put("ci", pidData.ci);
                    biometricData.put("hmac", pidData.hmac);
                    biometricData.put("dpId", pidData.dpId);
                    biometricData.put("mc", pidData.mc);
                    biometricData.put("pidDataType", pidData.pidDatatype);
                    biometricData.put("sessionKey", pidData.sessionKey);
                    biometricData.put("mi", pidData.mi);
                    biometricData.put("rdsId", pidData.rdsId);
                    biometricData.put("errCode", pidData.errCode);
                    biometricData.put("errInfo", pidData.errInfo);
                    biometricData.put("fCount", pidData.fCount);
                    biometricData.put("fType", pidData.fType);
                    // Empty counts are replaced by "0" on pidData before being copied.
                    if(pidData.iCount.equals("")) pidData.iCount = "0";
                    biometricData.put("iCount", pidData.iCount);
                    biometricData.put("iType", pidData.iType);
                    if(pidData.pCount.equals("")) pidData.pCount = "0";
                    biometricData.put("pCount", pidData.pCount);
                    biometricData.put("pType", pidData.pType);
                    biometricData.put("srno", pidData.srno);
                    biometricData.put("pidData", pidData.piddata);
                    biometricData.put("qScore", pidData.qScore);
                    biometricData.put("nmPoints", pidData.nmPoints);
                    biometricData.put("rdsVer", pidData.rdsVer);

                    postData.put("biometricData", AppHelper.encrypt(biometricData.toString()));
                    // TXN_AUTH marks a transaction authentication, and bankiin carries the bank's
                    // label, which is why this step needs the instant_pay_bank extra.
                    postData.put("type", AppHelper.encrypt("TXN_AUTH"));
                    postData.put("bankiin", AppHelper.encrypt(instantPayBank.label));

                    // Set before sending so onValueChanged treats the reply as the transaction
                    // result.
                    requestType = requestTypeTxn;
                    new EncryptedPostRequest(AEPSLogin2FA.this, this, ApiUrls.AEPS_AUTHENTICATE, postData, this, true).send();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(requestCode == 100) {
            // Result codes other than OK and CANCELED are ignored.
            if(resultCode == RESULT_OK) {
                requestLocationUpdates();
            } else if(resultCode == RESULT_CANCELED) {
                showLocationDialog();
            }
        }
    }

    /**
     * Non-cancelable, so only the neutral button closes it; its listener gets code 0, unlike the 1
     * and 2 of the success dialog. The show call is wrapped so a failure to show is logged instead
     * of crashing.
     */
    public void showLocationDialog() {
        AlertBuilder alertBuilder = new AlertBuilder(AEPSLogin2FA.this);
        alertBuilder.setCancelable(false);
        alertBuilder.setTitle(R.string.location_permission_denied);
        alertBuilder.setMessage(R.string.location_permission_denied_msg);
        alertBuilder.setNeutralButton(R.string.ok, new Aeps2faDialogListener(this, 0));

        Dialog alert = alertBuilder.create();
        try {
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
