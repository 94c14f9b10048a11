/*
 * Runs the daily AEPS login. On open it fetches instruction text. The user then gives an Aadhaar
 * number, picks a fingerprint device and lets the screen obtain a location. The device app is
 * driven through two activity results before the authentication is posted. Control goes from
 * onLoginClick to the device app's INFO action (request code 0), then to its CAPTURE action
 * (request code 1), and the parsed capture is posted with the encrypted Aadhaar number and
 * coordinates. Both server calls reply through the one onValueChanged, so requestType is set
 * before each send to say how the reply is read.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AsyncRequest;
import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.biometric.LocationDialogClickListener;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import app.text2.FailureHandler;
import app.text2.LocationResultHandler;
import app.text2.LocationSuccessListener;
import app.text2.UiUtils;

import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.ValueChangeListener;

import app.ui.listeners.AepsLoginChipListener;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;

import base.AlertBuilder;
import base.BaseActivity;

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
 * Implements ValueChangeListener so the request helper can hand this screen both server replies,
 * the instruction text and the login result.
 */
public class AEPSLogin extends BaseActivity implements ValueChangeListener {

    public TextInputEditText aadhaarField;
    public Button loginButton;
    public ChipGroup deviceChipGroup;
    public TextView instructionText;
    /**
     * Device info read from the INFO result; it is kept in a field because the CAPTURE result
     * arrives in a later onActivityResult call and is parsed against it.
     */
    public AsyncRequest captureInfo;
    /**
     * Which server reply is pending: 0 until the first send, then one of the two constants below;
     * onValueChanged compares with compareTo because these are boxed Integers.
     */
    public Integer requestType = 0;
    public final Integer requestTypeLogin = 1;
    public final Integer requestTypeInstruction = 2;
    /**
     * Both start at 0.0 and nothing in this class assigns them; they are public, so a non-zero
     * value has to come from code outside the class, and both still being 0.0 is read as no fix.
     */
    public Double latitude = 0.0, longitude = 0.0;

    // Location services
    public final Integer locationPermissionRequestCode = 101;
    public FusedLocationProviderClient locationClient;
    /**
     * Replaced with a new handler on every call to requestLocationUpdates.
     */
    public LocationResultHandler locationCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_e_p_s_login);
        getSupportActionBar().setTitle(R.string.aeps_login);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        aadhaarField = findViewById(R.id.aadhaarField);
        loginButton = findViewById(R.id.loginButton);
        deviceChipGroup = findViewById(R.id.deviceChipGroup);
        instructionText = findViewById(R.id.instructionText);
        // Prefills the field from the Aadhaar number stored in the session; the user can still
        // edit it before tapping login.
        aadhaarField.setText(AppHelper.session.aadhaarNumber);
        // Starts the location flow at once so a fix can be stored before the user taps login,
        // since onLoginClick will not proceed while both coordinates are 0.0.
        checkLocationPermission();
        deviceChipGroup.setOnCheckedChangeListener(new AepsLoginChipListener(this));
        // Must be set before the send below, since the reply is routed by this value; the empty
        // map means the instruction call posts no fields.
        requestType = requestTypeInstruction;
        new EncryptedPostRequest(AEPSLogin.this, this, ApiUrls.AEPS_LOGIN_INSTRUCTION, new HashMap<>(), this, true).send();
        ViewHelper.applyStyle(loginButton);
    }

    /**
     * If fine location is not granted it asks for it and the answer arrives in
     * onRequestPermissionsResult; if it is already granted it goes straight to
     * requestLocationUpdates.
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
     * Builds a high-accuracy request (interval 10000 ms, fastest 5000 ms) and asks the settings
     * client whether device settings can satisfy it. This method starts no updates itself; what
     * follows the check is left to the success listener, which receives the request, and to the
     * failure handler.
     */
    public void requestLocationUpdates() {
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);

        locationCallback = new LocationResultHandler(this, 4);

        // Create location request
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);    // Set high accuracy mode

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        // Check if location settings are satisfied
        settingsClient.checkLocationSettings(builder.build()).addOnSuccessListener(this, new LocationSuccessListener(this, locationRequest, 4)).addOnFailureListener(this, new FailureHandler(this, 6));
    }

    @Override
    public void onValueChanged(String result, boolean error) {
        if(!error) {
            try {
                if(requestType.compareTo(requestTypeLogin) == 0) {
                    JSONObject json = new JSONObject(result);

                    String status = json.getString("status");
                    String message = json.getString("message");
                    if (status.equals("1")) {
                        AppHelper.showStatusToast(this, 2, message);
                        finish();
                    } else {
                        AppHelper.showStatusToast(this, 3, message);
                    }
                } else if(requestType.compareTo(requestTypeInstruction) == 0) {
                    JSONObject json = new JSONObject(result);
                    String instruction = json.getString("instruction");
                    instructionText.setText(AppHelper.fromHtml(instruction));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static final int initialValue = 0;

    /**
     * Checks in order a location fix, a non-empty Aadhaar number, exactly 12 characters after
     * trimming, and a selected device chip; the first failure shows its message and stops.
     * Example: an 11-digit number passes the empty check but fails the length check. When all
     * pass, the device app's INFO action is opened if the app is installed, or its store page if
     * not.
     */
    public void onLoginClick(View view) {
        // Only both coordinates at exactly 0.0 count as no fix; a single zero coordinate is
        // accepted.
        if(longitude.compareTo(0.0) == 0 && latitude.compareTo(0.0) == 0) showLocationDialog();
        else {
            boolean proceed = false;
            if (UiUtils.textEquals(aadhaarField, "")) {
                AppHelper.showStatusToast(this, 3, getResources().getString(R.string.enter_aadhaar_number));
            } else if (TextFieldUtils.trimmedLength(aadhaarField) != 12) {
                AppHelper.showStatusToast(this, 3, getResources().getString(R.string.enter_valid_aadhaar_number));
            } else {
                if (deviceChipGroup.getCheckedChipId() == -1) {
                    AppHelper.showStatusToast(this, 3, getResources().getString(R.string.select_device));
                } else proceed = true;
            }

            if (proceed) {
                String packageName = devicePackageName(deviceChipGroup.getCheckedChipId());
                // The install check comes first so a missing device app sends the user to the
                // store; the catch covers an installed app with no activity for the INFO action.
                if (AppHelper.isPackageInstalled(this, packageName)) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("in.gov.uidai.rdservice.fp.INFO");
                        intent.setPackage(packageName);
                        // The result returns to onActivityResult with request code 0, which starts
                        // the capture step.
                        startActivityForResult(intent, 0);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        AppHelper.showStatusToast(this, 3, getResources().getString(R.string.your_device_app_is_not_installed));
                    }
                } else {
                    openPlayStore(packageName);
                }
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Opens the store details page for the given package through a plain VIEW intent on the web
     * link.
     */
    public void openPlayStore(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        startActivity(intent);
    }

    /**
     * Maps each device chip ID to the package of its device app; any other ID, including -1 for no
     * selection, returns an empty string. Both onLoginClick and the INFO result step call it with
     * the chip checked at that moment.
     */
    public static String devicePackageName(int checkedId) {
        if(checkedId == R.id.deviceForMantra) {
            return "com.mantra.rdservice";
        } else if(checkedId == R.id.deviceForStartek) {
            return "com.scl.rdservice";
        } else if (checkedId == R.id.deviceForSecuGen) {
            return "com.secugen.rdservice";
        } else if (checkedId == R.id.deviceForJVS) {
            return "com.acpl.registersdk";
        } else if(checkedId == R.id.deviceForPrecision) {
            return "com.precision.pb510.rdservice";
        } else if(checkedId == R.id.deviceForEvolute) {
            return "com.evolute.rdservice";
        } else if(checkedId == R.id.deviceForTatvik) {
            return "com.tatvik.bio.tmf20";
        } else if(checkedId == R.id.deviceForIDEMIA) {
            return "com.idemia.l1rdservice";
        } else if(checkedId == R.id.deviceForNextBiometrics) {
            return "com.nextbiometrics.onetouchrdservice";
        } else if(checkedId == R.id.deviceForInnait) {
            return "in.co.precisionit.innaitaadhaar";
        } else if(checkedId ==R.id.deviceForAristek) {
            return "co.aratek.asix_gms.rdservice";
        } else if(checkedId == R.id.deviceForMantraMFS110) {
            return "com.mantra.mfs110.rdservice";
        }
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 0) {
            try {
                // A null device info ends the flow here with no message and no capture launched.
                captureInfo = RdServiceHelper.readDeviceInfo(this, data);
                if (captureInfo != null) {
                    // Stores capture settings in the shared AepsConfig statics and builds its
                    // options there; the CAPTURE intent below carries its own options string
                    // literal.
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
                    // The package is resolved again from the chip, so the capture goes to the same
                    // app the INFO step used as long as the selection is unchanged.
                    intent.setPackage(devicePackageName(deviceChipGroup.getCheckedChipId()));
                    startActivityForResult(intent, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(requestCode == 1) {
            try {
                PidData pidData = RdServiceHelper.parseCaptureResponse(this, data, captureInfo);
                // A capture with no result, or with a null or empty dc value, is treated as a
                // failed scan and nothing is sent.
                if(pidData == null || pidData.dc == null || pidData.dc.equals("")) {
                    AppHelper.showStatusToast(this, 3, getResources().getString(R.string.response_from_scan_error));
                } else {
                    // Plays the default notification sound to signal a good scan before the
                    // request is built.
                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                    r.play();

                    DecimalFormat df = new DecimalFormat();
                    // Latitude and longitude are sent with exactly four decimals, e.g. 19.07598
                    // becomes "19.0760". US symbols keep the separator a dot in every locale.
                    df.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
                    // Equal minimum and maximum also pad short values, so 72.8 is sent as
                    // "72.8000".
                    df.setMinimumFractionDigits(4);
                    df.setMaximumFractionDigits(4);

                    HashMap<String, String> postData = new HashMap<>();
                    // Each posted value goes through AppHelper.encrypt on its own; the coordinates
                    // are formatted first and then encrypted.
                    postData.put("aadhaar_number", AppHelper.encrypt(aadhaarField.getText().toString().trim()));
                    postData.put("latitude", AppHelper.encrypt(df.format(latitude)));
                    postData.put("longitude", AppHelper.encrypt(df.format(longitude)));

                    // Copies the parsed capture into one JSON object that is encrypted as a single
                    // string; the keys are what the server receives, so pidDatatype goes out as
                    // pidDataType and piddata as pidData.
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
                    // Empty counts are sent as "0" rather than as an empty string; the field on
                    // pidData is overwritten as well.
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
                    // DAILY_LOGIN marks this as the daily login; the 2FA screen posts to the same
                    // endpoint with TXN_AUTH.
                    postData.put("type", AppHelper.encrypt("DAILY_LOGIN"));

                    // Set just before sending so onValueChanged parses the reply as a login
                    // result.
                    requestType = requestTypeLogin;
                    new EncryptedPostRequest(AEPSLogin.this, this, ApiUrls.AEPS_AUTHENTICATE, postData, this, true).send();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(requestCode == 100) {
            // Any result code other than OK or CANCELED is ignored.
            if(resultCode == RESULT_OK) {
                requestLocationUpdates();
            } else if(resultCode == RESULT_CANCELED) {
                showLocationDialog();
            }
        }
    }

    /**
     * Non-cancelable, so back or a tap outside cannot dismiss it; only the neutral button closes
     * it, and its listener decides what follows. show() is wrapped because showing a dialog can
     * throw once the activity's window is no longer valid, and the catch keeps that from crashing
     * the screen.
     */
    public void showLocationDialog() {
        AlertBuilder alertBuilder = new AlertBuilder(AEPSLogin.this);
        alertBuilder.setCancelable(false);
        alertBuilder.setTitle(R.string.location_permission_denied);
        alertBuilder.setMessage(R.string.location_permission_denied_msg);
        alertBuilder.setNeutralButton(R.string.ok, new LocationDialogClickListener(this, 6));

        Dialog alert = alertBuilder.create();
        try {
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
