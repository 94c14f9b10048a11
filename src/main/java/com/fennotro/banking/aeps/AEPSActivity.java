/*
 * Runs a biometric banking screen. It checks the customer's bank, Aadhaar, mobile and amount
 * entries, drives a fingerprint RD service through its INFO and CAPTURE intents, and posts the
 * captured data with location to the transaction endpoint. Control passes through a chain of
 * activity results: submit starts INFO (code 0), the INFO result starts CAPTURE (code 1), and the
 * capture result starts ApiTask2, while the post itself is built in onConfirm. For service type 3
 * a login step under code 9999 comes before INFO. Both network posts report back to
 * onValueChanged, which tells them apart by the shared requestType field set just before each
 * send.
 */
package com.fennotro.banking.aeps;

import com.fennotro.R;

import app.internal.ApiTask2;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AsyncRequest;
import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.text2.FailureHandler;
import app.text2.LocationResultHandler;
import app.text2.LocationSuccessListener;

import base.AlertBuilder;
import androidx.appcompat.app.AlertDialog;
import base.BaseActivity;

import clicks.DialogButtonListener;

import app.ui.listeners.AepsDialogButtonListener;
import app.ui.listeners.BankSelectionListener;
import app.ui.listeners.DialogChoiceListener;
import app.ui.listeners.AmountChipListener;
import app.ui.listeners.CameraIconTouchListener;
import app.ui.listeners.ProviderChipListener;
import app.ui.listeners.BankChipClickListener;

import device.rdservice.BankInfo;
import device.rdservice.PidData;
import device.rdservice.RdServiceHelper;
import device.rdservice.StatementDay;
import device.rdservice.StatementEntry;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.network.AppHelper;
import app.network.ValueChangeListener;
import app.network.ConfirmCallback;
import app.network.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import config.AepsConfig;

import ui.ViewHelper;

import androidx.core.content.ContextCompat;

import androidx.core.app.ActivityCompat;

/**
 * Implements ValueChangeListener to receive the replies to both encrypted posts and
 * ConfirmCallback to receive the ip string that onConfirm puts into the transaction. Most state
 * lives in public fields, and each listener object built in onCreate is given this activity.
 */
public class AEPSActivity extends BaseActivity implements ValueChangeListener, ConfirmCallback {

    /**
     * Hidden for service types 1 and 2 and left visible for 3 and 4, the two types that require an
     * amount at submit.
     */
    public LinearLayout optionsLayout;
    public EditText amountInput;
    public EditText aadhaarInput;
    public EditText bankInput;
    public EditText mobileInput;
    public Button submitButton;
    /**
     * The checked chip in deviceChipGroup picks the RD service package at every step.
     * bankChipGroup is rebuilt from popularBanks on each bank list reply.
     */
    public ChipGroup modeChipGroup;
    public ChipGroup deviceChipGroup;
    public ChipGroup bankChipGroup;
    public ImageView helpIcon, refreshIcon, closeIcon;
    /**
     * requestType picks the onValueChanged branch and must hold bankListRequest or
     * transactionRequest before the matching post is sent. serviceType comes from the AEPSService
     * extra and stays 0 when that extra is absent; with 0, no title, amount rule or operator code
     * is chosen.
     */
    public Integer requestType = 0, serviceType = 0;
    /**
     * 1 and 2 are the only requestType values compared in onValueChanged. 101 is the code that
     * onRequestPermissionsResult matches for the location permission.
     */
    public final Integer bankListRequest = 1, transactionRequest = 2, permissionRequestCode = 101;
    /**
     * Null until it is set from the instant_pay_bank extra or from a bank picker result under code
     * 3333. Submit does not proceed while it is null, and its label is sent as bankiin.
     */
    public BankInfo selectedBank = null;
    /**
     * banks holds every entry of the last bank list reply and is what typed bank names are checked
     * against; popularBanks is the subset shown as chips. Both lists are replaced, not appended
     * to, on each reply.
     */
    public ArrayList<BankInfo> banks, popularBanks;
    public FusedLocationProviderClient locationClient;
    /**
     * Recreated with index 2 on every call to startLocationUpdates, replacing the previous
     * handler.
     */
    public LocationResultHandler locationCallback;
    /**
     * Both start at 0.0 and nothing in this class assigns them. Submit treats the pair 0.0/0.0 as
     * no location yet, and onConfirm sends them formatted to four decimals.
     */
    public Double latitude = 0.0, longitude = 0.0;
    /**
     * Set from the CAPTURE result under code 1 and read by onConfirm. onConfirm also writes "0"
     * into its blank iCount and pCount.
     */
    public PidData biometricResponse;
    /**
     * Holds what readDeviceInfo returned for the INFO result and is handed to
     * parseCaptureResponse. The CAPTURE step therefore depends on the INFO step having run first
     * in this activity instance.
     */
    public AsyncRequest pendingRequest;
    public static final int ZERO = 0;

    /**
     * Goes back, then defers to the base class.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        // onBackPressed runs before the base implementation, and the base class's return value is
        // what the action bar receives.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Called every time a permission request is approved or declined.
     *
     * @param requestCode  The request code which is used for calling the permission request.
     * @param permissions  The required permissions.
     * @param grantResults The values showing whether permissions are granted or not.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only two request codes are acted on: the location code 101 and 6874, whose grant opens
        // the barcode scanner. Any other code is left to the base call alone.
        if (requestCode == permissionRequestCode){
            // An empty grantResults array, which Android delivers when the request is interrupted,
            // counts as a denial and brings up the location settings dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                startLocationUpdates();
            else
                showLocationSettingsDialog();
        } else if (requestCode == 6874) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The scanner's answer comes back under request code 3, where its AadhaarNumber
                // extra is copied into the Aadhaar field.
                Intent intent = new Intent(this, BarcodeScanner.class);
                startActivityForResult(intent, 3);
            } else {
                AppHelper.showStatusToast( this, 4, getResources().getString(R.string.permission_denied_to_access_the_camera));
            }
        }
    }

    /**
     * This method is responsible for handling click events of submit button.
     *
     * @param view to return view according to button click.
     */
    public void onCaptureFingerprintClick(View view) {
        // v becomes true only when every check in the else-chain below passes. A failing check
        // sets an error or shows a toast and leaves v false, so one click reports at most one
        // problem.
        Boolean v = false;
        Double amount = 0.0;
        try {
            // An empty or non-numeric amount leaves amount at 0.0 instead of throwing. For example
            // "12a" gives 0.0, which later fails the amount check, but only for service types 3
            // and 4.
            amount = Double.parseDouble(amountInput.getText().toString().trim());
        } catch (Exception ignored) {}

        // Check if location fetching failed
        if (longitude.compareTo(0.0) == 0 && latitude.compareTo(0.0) == 0) {
            // This runs when latitude and longitude are both exactly 0.0, meaning no location has
            // been stored; no other field is checked on this click. A nonzero value in either
            // coordinate lets validation go on.
            showLocationSettingsDialog();  // Show the same dialog if location retrieval failed
        } else if(selectedBank == null) {  // Validate bank selection
            bankInput.setError(getResources().getString(R.string.select_bank));
            bankInput.requestFocus();
        } else {
            // Besides a non-null selected bank, the typed text must exactly equal a loaded bank
            // name after trimming, with case counted, so "axis bank" does not match "AXIS BANK".
            // Until the bank list reply arrives, banks is empty and every name is rejected.
            String bank = TextFieldUtils.trimmedText(bankInput);  // Get entered bank name
            // Check if typed bank matches any in the available list
            ArrayList<BankInfo> adapter = banks;
            v = false;
            Boolean listed = false;
            for (int i = 0; i < adapter.size(); i++) {
                if (adapter.get(i).text.trim().equals(bank))
                    listed = true;
            }
            if (!listed) {
                bankInput.setError(getResources().getString(R.string.invalid_bank));  // Show error for invalid bank
                bankInput.requestFocus();
            } else if (TextFieldUtils.textEquals(aadhaarInput, "")) {
                aadhaarInput.setError(getResources().getString(R.string.enter_aadhaar_number));  // Show error if Aadhaar number is empty
                aadhaarInput.requestFocus();
            } else if (aadhaarInput.getText().toString().trim().length() != 12) {
                aadhaarInput.setError(getResources().getString(R.string.please_enter_12_digits_aadhaar_number));  // Aadhaar number must be 12 digits
                aadhaarInput.requestFocus();
            } else if (TextFieldUtils.textEquals(mobileInput, "")) {
                mobileInput.setError(getResources().getString(R.string.enter_mobile_number));  // Show error if mobile number is empty
                mobileInput.requestFocus();
            } else if (!(mobileInput.getText().toString().trim().length() == 10 && AppHelper.isValidMobileNumber(mobileInput.getText().toString().trim()))) {
                mobileInput.setError(getResources().getString(R.string.please_enter_10_digits_mobile_number));  // Mobile number must be 10 digits
                mobileInput.requestFocus();
            } else if ((serviceType.compareTo(3) == 0 || serviceType.compareTo(4) == 0) && amount.compareTo(0.0) <= 0) {
                amountInput.setError(getResources().getString(R.string.please_enter_amount));  // Amount is required for withdrawal or payment
                amountInput.requestFocus();
            } else if (deviceChipGroup.getCheckedChipId() == -1) {
                v = false;
                AppHelper.showStatusToast(this, 3, getResources().getString(R.string.please_select_device));  // Device selection is required
            } else
                v = true;
        }

        if (v) {
            // The same chip-to-package lookup is repeated in later activity results. Whichever
            // chip is checked when each step runs decides which package that step addresses.
            String pkg = getRdServicePackage(deviceChipGroup.getCheckedChipId());
            // When the package is not installed, the user is sent to its store page and no capture
            // starts.
            if (AppHelper.isPackageInstalled(this, pkg)) {
                if(serviceType.compareTo(3) == 0) {  // For withdrawal service (type 3)
                    // Service type 3 first opens AEPSLogin2FA with the bank and package. Only a
                    // RESULT_OK under code 9999 goes on to the INFO step.
                    Intent i = new Intent(this, AEPSLogin2FA.class);
                    i.putExtra("instant_pay_bank", selectedBank);
                    i.putExtra("pkg", pkg);
                    startActivityForResult(i, 9999);
                } else { // For other services like statement or payment
                    try { // Trigger device scan for fingerprint
                        // INFO is the first RD service call. Its result arrives under code 0,
                        // which is where capture is started.
                        Intent intent = new Intent();
                        intent.setAction("in.gov.uidai.rdservice.fp.INFO");
                        intent.setPackage(pkg);
                        startActivityForResult(intent, 0);  // Request device info
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        AppHelper.showStatusToast(this, 3, getResources().getString(R.string.please_install_rd_service));
                    }
                }
            } else
                openPlayStore(pkg);
        }
    }

    /**
     * Called right after the activity is created.
     *
     * @param savedInstanceState Saved state if activity restarted after being previously closed.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps);

        // Both lists start empty so the submit check can iterate them before the bank list reply
        // arrives.
        banks = new ArrayList<>();
        popularBanks = new ArrayList<>();

        // Set title and enable back navigation
        getSupportActionBar().setTitle(R.string.hapi_biometric);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Initialize views from layout
        bankInput = findViewById(R.id.bankInput);
        mobileInput = findViewById(R.id.mobileInput);
        aadhaarInput = findViewById(R.id.aadhaarInput);
        submitButton = findViewById(R.id.submitButton);
        optionsLayout = findViewById(R.id.options_layout);
        amountInput = findViewById(R.id.amountInput);
        deviceChipGroup = findViewById(R.id.deviceChipGroup);
        modeChipGroup = findViewById(R.id.modeChipGroup);
        bankChipGroup = findViewById(R.id.bankChipGroup);
        closeIcon = findViewById(R.id.closeIcon);
        refreshIcon = findViewById(R.id.refreshIcon);
        helpIcon = findViewById(R.id.helpIcon);

        // One listener class is built with indexes 0 to 3 for the three icons here and, further
        // down, the bank field.
        helpIcon.setOnClickListener(new BankChipClickListener(this, 0));
        refreshIcon.setOnClickListener(new BankChipClickListener(this, 1));
        closeIcon.setOnClickListener(new BankChipClickListener(this, 2));

        Intent intent = getIntent();
        // Without the AEPSService extra, serviceType stays 0 and none of the prefill below runs,
        // because it is nested inside this check.
        if (intent.hasExtra("AEPSService")) {
            serviceType = intent.getIntExtra("AEPSService", 0);  // Get service type
            // Types 1 and 2 hide the options layout. Types 3 and 4 keep it, matching the rule that
            // submit requires an amount only for them.
            if(serviceType.compareTo(1) == 0) {  // If balance inquiry
                getSupportActionBar().setTitle(R.string.balance_inquiry);
                optionsLayout.setVisibility(View.GONE);
            } else if(serviceType.compareTo(2) == 0) {  // If mini statement
                getSupportActionBar().setTitle(R.string.mini_statement);
                optionsLayout.setVisibility(View.GONE);
            } else if (serviceType.compareTo(3) == 0) {  // If cash withdrawal
                getSupportActionBar().setTitle(R.string.cash_withdrawal);
            } else if (serviceType.compareTo(4) == 0) {  // If cash deposit
                getSupportActionBar().setTitle(R.string.cash_deposit);
            }
            // Prefill Aadhaar and Mobile if passed
            if (intent.hasExtra("aadhaar_number") && intent.hasExtra("mobile_number")) {
                String aadhaar = intent.getStringExtra("aadhaar_number");
                String mobile = intent.getStringExtra("mobile_number");
                aadhaarInput.setText(aadhaar);
                mobileInput.setText(mobile);
            }
            // Prefill selected bank from intent
            if (intent.hasExtra("instant_pay_bank")) {
                // Setting selectedBank here satisfies the null check at submit, but the field text
                // must still match a name in the loaded list.
                selectedBank = (BankInfo) intent.getSerializableExtra("instant_pay_bank");
                bankInput.setText(selectedBank.text);
            }
        }

        // requestType is set before sending so that onValueChanged, which receives both posts,
        // parses this reply as the bank list.
        requestType = bankListRequest;  // Request type for bank list API
        new EncryptedPostRequest(AEPSActivity.this, this, ApiUrls.AEPS_BANK_LIST, new HashMap<>(),
                this, Boolean.TRUE).send();

        // Listeners to chips and inputs
        deviceChipGroup.setOnCheckedChangeListener(new ProviderChipListener(this));
        modeChipGroup.setOnCheckedChangeListener(new AmountChipListener(this));
        bankChipGroup.setOnCheckedChangeListener(new BankSelectionListener(this));

        // If Aadhaar input is touched
        aadhaarInput.setOnTouchListener(new CameraIconTouchListener(this));
        // If Bank name input is tapped
        bankInput.setOnClickListener(new BankChipClickListener(this, 3));

        // If the permission is already held, location work starts now. Otherwise the answer
        // arrives in onRequestPermissionsResult under code 101.
        requestLocationPermission(); // Ask for location permission

        ViewHelper.applyClickEffect(submitButton, helpIcon, refreshIcon, closeIcon, bankInput);
    }

    /**
     * Check if location permission is granted, if not then ask the user to grant it.
     */
    public final void requestLocationPermission() {
        // Check if location permission is NOT granted
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            // Both branches request the permission
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Either branch ends in the same request, so the result path through code 101 does
                // not depend on whether a rationale would be shown.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, permissionRequestCode);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, permissionRequestCode);
            }
        } else {
            // Permission already granted, start fetching location
            startLocationUpdates();
        }
    }

    /**
     * Start receiving location updates using FusedLocationProviderClient.
     */
    public final void startLocationUpdates() {
        // Initialize the FusedLocationProviderClient
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        // The settings client checks whether the device location settings satisfy the request
        // built below before updates begin. The success listener is given that LocationRequest,
        // and failures go to FailureHandler with index 4.
        SettingsClient client = LocationServices.getSettingsClient(this);
        // Initialize location callback
        locationCallback = new LocationResultHandler(this, 2);

        // Set location update intervals
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);  // 10 seconds
        locationRequest.setFastestInterval(5000);  // 5 seconds
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Build the settings request for location
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        // The settings check is run against exactly this request, so its priority and intervals
        // are what the device settings must satisfy.
        builder.addLocationRequest(locationRequest);

        // Check location settings and start updates if successful
        client.checkLocationSettings(builder.build()).addOnSuccessListener(this, new LocationSuccessListener(this,
                        locationRequest, 2)).addOnFailureListener(this,
                        new FailureHandler(this, 4));
    }

    /**
     * Handle activity results like result of RD Service or location.
     *
     * @param requestCode The request code of the activity which returned the result.
     * @param resultCode  The status code of the activity result.
     * @param data        The intent received from the other activity.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code marks one step: 0 is the INFO reply, 1 the CAPTURE reply, 3 the
        // scanner, 3333 the bank picker, 100 a settings screen and 9999 the login step before
        // INFO.
        if (requestCode == 0) {
            // RD Service device info result
            try {
                // When readDeviceInfo returns null, the chain ends here with no message. Any
                // exception in this step is only printed.
                if ((pendingRequest = RdServiceHelper.readDeviceInfo(this, data)) != null) {
                    // Set capture parameters for RD Service
                    AepsConfig.fingerCount = "1";
                    AepsConfig.irisCount = "0";
                    AepsConfig.faceCount = "0";
                    AepsConfig.fingerType = "1";
                    AepsConfig.timeout = "15000";
                    AepsConfig.wadh = "";
                    AepsConfig.environment = "P";
                    AepsConfig.buildPidOptions();

                    // Trigger capture call for fingerprint
                    Intent intent = new Intent();
                    intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                    intent.putExtra("PID_OPTIONS", "<PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"2\" iCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" posh=\"UNKNOWN\"  /></PidOptions>");
                    // The package is read again from the checked chip, so the chip must still
                    // match the service that answered INFO.
                    String pkg = getRdServicePackage(deviceChipGroup.getCheckedChipId());
                    intent.setPackage(pkg);
                    // The capture reply comes back under code 1.
                    startActivityForResult(intent, 1); // Request fingerprint capture
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 1) {
            // Fingerprint capture result
            try {
                // This needs the pendingRequest stored by the INFO step. The parsed result is kept
                // for onConfirm, and ApiTask2 is started next with this activity in all three of
                // its roles; any exception stops the chain and is only printed.
                biometricResponse = RdServiceHelper.parseCaptureResponse(this, data, pendingRequest);
                // Start the transaction flow
                new ApiTask2(this, this, this, 27, 0).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 3) {
            // QR scan result
            if(resultCode == Activity.RESULT_OK && data != null) {
                // The scanner returns the number in the AadhaarNumber extra; TextView treats null
                // text as empty, so a missing extra clears the field.
                String qrCode = data.getStringExtra("AadhaarNumber");  // Get Aadhaar from QR
                aadhaarInput.setText(qrCode);  // Set it in input field
            }
        } else if (requestCode == 3333) {
            // Bank selection result
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Both the object and the field text are updated, so the two submit checks on the
                // bank agree.
                selectedBank = (BankInfo) data.getSerializableExtra("Bank");
                bankInput.setText(selectedBank.text);
            }
        } else if (requestCode == 100) {
            // Only OK and CANCELED are handled. OK restarts the settings check and location work.
            // CANCELED reruns the permission check, which starts location work itself when the
            // permission is already held.
            switch (resultCode) {
                case Activity.RESULT_OK:
                    startLocationUpdates();
                    break;
                case Activity.RESULT_CANCELED:
                    requestLocationPermission();
                    break;
            }
        } else if (requestCode == 9999 && resultCode == Activity.RESULT_OK) {
            try {
                // After the login step returns OK, the INFO call is made as on the non-withdrawal
                // path, with the package read again from the checked chip.
                String pkg = getRdServicePackage(deviceChipGroup.getCheckedChipId());
                Intent intent = new Intent();
                intent.setAction("in.gov.uidai.rdservice.fp.INFO");
                intent.setPackage(pkg);
                startActivityForResult(intent, 0);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                AppHelper.showStatusToast(this, 3, getResources().getString(R.string.please_install_rd_service));
            }
        }
    }

    /**
     * Receives the replies to both posts and does nothing when error is true. The branch is chosen
     * by requestType, and for transaction replies also by serviceType.
     */
    @Override
    public final void onValueChanged(String result, boolean error) {
        if(!error) {
            if (requestType.compareTo(bankListRequest) == 0) {
                // The lists are replaced before parsing. A reply with a non-"1" status or bad JSON
                // therefore leaves both lists empty, and the chip group is cleared below.
                banks = new ArrayList<>();
                popularBanks = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any status other than "1" shows the message field as a toast and adds no
                    // banks.
                    if (jsonObject.getString("status").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String name = object.getString("name");
                            String iinNumber = object.getString("iin");
                            BankInfo b = new BankInfo();
                            // name becomes text, which is compared at submit and shown in the
                            // field; iin becomes label, which is later sent as bankiin.
                            b.text = name;
                            b.label = iinNumber;
                            banks.add(b);
                            // Matching ignores case, so "Axis Bank" also gets a chip. Each match
                            // is the same object that was stored in banks.
                            if(name.equalsIgnoreCase("STATE BANK OF INDIA") || name.equalsIgnoreCase("ICICI Bank") || name.equalsIgnoreCase("AXIS BANK"))
                                popularBanks.add(b);
                        }
                    } else {
                        String message = jsonObject.getString("message");
                        AppHelper.showStatusToast(this, 3, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Clear previous views
                bankChipGroup.removeAllViews();

                // Chips are added in reply order and carry only the bank name as their text.
                for (int i = 0; i < popularBanks.size(); i++) {
                    Chip modeChip = (Chip) LayoutInflater.from(this)
                            .inflate(R.layout.mode_chip_item, null);
                    modeChip.setText(popularBanks.get(i).text);
                    bankChipGroup.addView(modeChip);
                }
            } else if(requestType.compareTo(transactionRequest) == 0) {
                // For service type 1, status "1" opens a balance dialog that cannot be cancelled.
                // Any other status shows the message dialog, with login_status "2" passed on as
                // its flag.
                if(serviceType.compareTo(1) == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getString("status").equals("1")) {
                            String balance = jsonObject.getString("account_balance");
                            String bankRefNo = "";
                            // bank_reference is optional and shown blank when absent. A missing
                            // account_balance throws, and the whole reply is then only printed.
                            if(jsonObject.has("bank_reference"))
                                bankRefNo = jsonObject.getString("bank_reference");
                            AlertBuilder builder = new AlertBuilder(this);
                            View view = LayoutInflater.from(this).inflate(R.layout.aeps_balance_inquiry_dialog_layout, null);
                            TextView balanceInput = view.findViewById(R.id.balance);
                            Button yesBtn = view.findViewById(R.id.yesBtn);
                            Button noBtn = view.findViewById(R.id.noBtn);
                            TextView bankName = view.findViewById(R.id.bankName);
                            TextView bankReferenceNumber = view.findViewById(R.id.bankReferenceNumber);
                            balanceInput.setText(balance);
                            bankReferenceNumber.setText(bankRefNo);
                            bankName.setText(bankInput.getText().toString().trim());
                            builder.setCancelable(false);
                            builder.setView(view);
                            AlertDialog dialog = builder.create();
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            // If show throws, the failure is printed and the button listeners are
                            // still attached to the dialog that was not shown.
                            try {
                                dialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Both buttons share one listener class with the dialog, told apart by
                            // index 0 and 1.
                            yesBtn.setOnClickListener(new AepsDialogButtonListener(this , dialog, 0));
                            noBtn.setOnClickListener(new AepsDialogButtonListener(this , dialog, 1));
                            ViewHelper.applyClickEffect(yesBtn, noBtn);
                        } else {
                            String message = jsonObject.getString("message");
                            Boolean login = jsonObject.has("login_status") && jsonObject.getString("login_status").equals("2");
                            showMessageDialog(message, login);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if(serviceType.compareTo(2) == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getString("status").equals("1")) {
                            String balance = jsonObject.getString("account_balance");
                            String bankRefNo = "";
                            if(jsonObject.has("bank_reference"))
                                bankRefNo = jsonObject.getString("bank_reference");

                            // Entries are grouped by their date string, in first-seen order. For
                            // dates A, B, A the result is two groups: A holding the first and
                            // third entries, and B holding the second.
                            JSONArray jsonArray = jsonObject.getJSONArray("statement");
                            ArrayList<StatementDay> groupedStatements = new ArrayList<>();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);

                                // Get statement fields
                                String statementDate = object.getString("date");
                                String txnType = object.getString("txnType");
                                String amount = object.getString("amount");
                                String narration = object.getString("narration");

                                StatementEntry statementEntry = new StatementEntry();
                                statementEntry.code = txnType;
                                statementEntry.detail = amount;
                                statementEntry.message = narration;

                                // Check if date already exists in list
                                Boolean found = false;
                                for (StatementDay day : groupedStatements) {
                                    if (day.key.equals(statementDate)) {
                                        found = true;
                                        break;
                                    }
                                }

                                if (found) {
                                    // Add to existing date group
                                    for (int j = 0; j < groupedStatements.size(); j++) {
                                        StatementDay data = groupedStatements.get(j);
                                        if (data.key.equals(statementDate)) {
                                            ArrayList<StatementEntry> existingData = data.values;
                                            existingData.add(statementEntry);
                                            // values is the same list object that was just
                                            // extended, so writing it back and calling set keep
                                            // the group in place without copying it.
                                            data.values = existingData;
                                            groupedStatements.set(j, data);
                                            break;
                                        }
                                    }
                                } else {
                                    // Create new date group and add entry
                                    ArrayList<StatementEntry> newList = new ArrayList<>();
                                    newList.add(statementEntry);

                                    StatementDay data = new StatementDay();
                                    data.key = statementDate;
                                    data.values = newList;
                                    groupedStatements.add(data);
                                }
                            }

                            // Pass data to ViewStatement activity
                            Intent intent = new Intent(this, ViewStatement.class);
                            // The grouped list goes to the statement screen as an extra with the
                            // inputs and bank, and finish removes this activity so the statement
                            // screen replaces it.
                            intent.putExtra("balance", balance);
                            intent.putExtra("mini_statement", groupedStatements);
                            intent.putExtra("aadhaar_number", aadhaarInput.getText().toString().trim());
                            intent.putExtra("mobile_number", mobileInput.getText().toString().trim());
                            intent.putExtra("instant_pay_bank", selectedBank);
                            intent.putExtra("reference_no", bankRefNo);
                            startActivity(intent);
                            finish();
                        } else {
                            String message = jsonObject.getString("message");
                            Boolean login = jsonObject.has("login_status") && jsonObject.getString("login_status").equals("2");
                            showMessageDialog(message, login);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if(serviceType.compareTo(3) == 0) {
                    try {
                        JSONObject object = new JSONObject(result);
                        String statusCode = object.getString("status");
                        String amount = "";
                        if(object.has("amount"))
                            amount = object.getString("amount");
                        String bankReference = "";
                        if(object.has("bank_reference"))
                            bankReference = object.getString("bank_reference");
                        String txnID = "";
                        if(object.has("txn_id"))
                            txnID = object.getString("txn_id");
                        String balance = "0.00";
                        if(object.has("account_balance"))
                            balance = object.getString("account_balance");
                        String message = "";
                        if(object.has("message"))
                            message = object.getString("message");
                        AlertBuilder builder = new AlertBuilder(this);
                        View view = LayoutInflater.from(this).inflate(R.layout.aeps_transaction_status_dialog_layout, null);
                        FloatingActionButton statusIcon = view.findViewById(R.id.statusIcon);
                        TextView amountView = view.findViewById(R.id.amount);
                        TextView bankReferenceNumber = view.findViewById(R.id.bankReferenceNumber);
                        TextView transactionId = view.findViewById(R.id.transactionId);
                        TextView statusText = view.findViewById(R.id.status);
                        Button okBtn = view.findViewById(R.id.yesBtn);
                        TextView balanceInput = view.findViewById(R.id.balanceInput);
                        TextView messageInput = view.findViewById(R.id.message);
                        TextView bankName = view.findViewById(R.id.bankName);
                        amountView.setText(amount);
                        bankReferenceNumber.setText(bankReference);
                        transactionId.setText(txnID);
                        balanceInput.setText(balance);
                        messageInput.setText(message);
                        bankName.setText(bankInput.getText().toString().trim());
                        // Status "1", "2" and "3" each set their own icon, label and colour; any
                        // other value leaves the layout's defaults in place.
                        if(statusCode.equals("1")) {
                            statusIcon.setImageResource(R.drawable.ic_check);
                            statusText.setText(R.string.success);
                            statusText.setTextColor(ContextCompat.getColor(this, R.color.green));
                        } else if(statusCode.equals("2")) {
                            statusIcon.setImageResource(R.drawable.ic_close);
                            statusText.setText(R.string.failed);
                            statusText.setTextColor(ContextCompat.getColor(this, android.R.color.holo_red_dark));
                        } else if(statusCode.equals("3")) {
                            statusIcon.setImageResource(R.drawable.ic_hourglass);
                            statusText.setText(R.string.in_process);
                            statusText.setTextColor(ContextCompat.getColor(this, R.color.cold_orange));
                        }
                        builder.setCancelable(false);
                        builder.setView(view);
                        AlertDialog dialog = builder.create();
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        try {
                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The OK listener gets the dialog, the status code, the login_status "2"
                        // flag and index 0 for this service type.
                        Boolean login = object.has("login_status") && object.getString("login_status").equals("2");
                        okBtn.setOnClickListener(new DialogChoiceListener(this, dialog, statusCode, login,0));
                        ViewHelper.applyClickEffect(okBtn);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMessageDialog(getResources().getString(R.string.in_process), false);
                    }
                } else if(serviceType.compareTo(4) == 0) {
                    // Handled the same way as type 3, except for the cash deposit layout and index
                    // 1 passed to the OK listener.
                    try {
                        JSONObject object = new JSONObject(result);
                        String statusCode = object.getString("status");
                        String amount = "";
                        if(object.has("amount"))
                            amount = object.getString("amount");
                        String bankReference = "";
                        if(object.has("bank_reference"))
                            bankReference = object.getString("bank_reference");
                        String txnID = "";
                        if(object.has("txn_id"))
                            txnID = object.getString("txn_id");
                        String balance = "0.00";
                        if(object.has("account_balance"))
                            balance = object.getString("account_balance");
                        String message = "";
                        if(object.has("message"))
                            message = object.getString("message");
                        AlertBuilder builder = new AlertBuilder(this);
                        View view = LayoutInflater.from(this).inflate(R.layout.aeps_cash_deposit_status_dialog_layout, null);
                        FloatingActionButton statusIcon = view.findViewById(R.id.statusIcon);
                        TextView amountView = view.findViewById(R.id.amount);
                        TextView bankReferenceNumber = view.findViewById(R.id.bankReferenceNumber);
                        TextView transactionId = view.findViewById(R.id.transactionId);
                        TextView statusText = view.findViewById(R.id.status);
                        Button okBtn = view.findViewById(R.id.yesBtn);
                        TextView balanceInput = view.findViewById(R.id.balanceInput);
                        TextView messageInput = view.findViewById(R.id.message);
                        TextView bankName = view.findViewById(R.id.bankName);
                        amountView.setText(amount);
                        bankReferenceNumber.setText(bankReference);
                        transactionId.setText(txnID);
                        balanceInput.setText(balance);
                        messageInput.setText(message);
                        bankName.setText(bankInput.getText().toString().trim());
                        if(statusCode.equals("1")) {
                            statusIcon.setImageResource(R.drawable.ic_check);
                            statusText.setText(R.string.success);
                            statusText.setTextColor(ContextCompat.getColor(this, R.color.green));
                        } else if(statusCode.equals("2")) {
                            statusIcon.setImageResource(R.drawable.ic_close);
                            statusText.setText(R.string.failed);
                            statusText.setTextColor(ContextCompat.getColor(this, android.R.color.holo_red_dark));
                        } else if(statusCode.equals("3")) {
                            statusIcon.setImageResource(R.drawable.ic_hourglass);
                            statusText.setText(R.string.in_process);
                            statusText.setTextColor(ContextCompat.getColor(this, R.color.cold_orange));
                        }
                        builder.setCancelable(false);
                        builder.setView(view);
                        AlertDialog dialog = builder.create();
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        try {
                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Boolean login = object.has("login_status") && object.getString("login_status").equals("2");
                        okBtn.setOnClickListener(new DialogChoiceListener(this, dialog, statusCode, login,1));
                        ViewHelper.applyClickEffect(okBtn);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMessageDialog(getResources().getString(R.string.in_process), false);
                    }
                }
            }
        }
    }

    /**
     * Builds and sends the transaction post after capture. If no capture was stored, or its dc
     * field is null or empty, only a toast is shown and nothing is sent.
     */
    @Override
    public final void onConfirm(String ip) {
        try {
            if (biometricResponse == null || biometricResponse.dc == null || biometricResponse.dc.equals("")) {
                AppHelper.showStatusToast(AEPSActivity.this, 3, getResources().getString(R.string.fingerprint_capture_failed_please_try_again));
            } else {
                // A notification sound plays before the request is built.
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                r.play();

                // Coordinates are sent with exactly 4 decimals. For example, 19.07609 becomes
                // "19.0761". US symbols keep a decimal point and no grouping in every locale.
                DecimalFormat df = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
                df.setMinimumFractionDigits(4);
                df.setMaximumFractionDigits(4);

                HashMap<String, String> params = new HashMap<>();
                // Only types 3 and 4 send the typed amount; every other type sends "0". Each value
                // is encrypted on its own with AppHelper.encrypt.
                if(serviceType.compareTo(3) == 0 || serviceType.compareTo(4) == 0)
                    params.put("amount", AppHelper.encrypt(amountInput.getText().toString().trim()));
                else
                    params.put("amount", AppHelper.encrypt("0"));
                // label holds the iin value stored from the bank list reply.
                params.put("bankiin", AppHelper.encrypt(selectedBank.label));
                params.put("customer_mobile", AppHelper.encrypt(mobileInput.getText().toString().trim()));
                params.put("bank", AppHelper.encrypt(bankInput.getText().toString().trim()));
                params.put("latitude", AppHelper.encrypt(df.format(latitude)));
                params.put("longitude", AppHelper.encrypt(df.format(longitude)));
                // ip is the string passed to this callback, encrypted like every other parameter.
                params.put("ip", AppHelper.encrypt(ip));
                params.put("aadhaar_number", AppHelper.encrypt(aadhaarInput.getText().toString().trim()));
                // A service type outside 1 to 4 leaves the operator code empty.
                String operatorCode = "";
                if(serviceType.compareTo(1) == 0)
                    operatorCode = "BCHECK";
                else if(serviceType.compareTo(2) == 0)
                    operatorCode = "MSTMT";
                else if(serviceType.compareTo(3) == 0)
                    operatorCode = "AEPSCWD";
                else if(serviceType.compareTo(4) == 0)
                    operatorCode = "AEPSPAY";
                params.put("operator_code", AppHelper.encrypt(operatorCode));
                JSONObject jsonObject = new JSONObject();
                // The capture response fields are copied under the key names sent to the server.
                // The whole object is then encrypted as a single biometricData value.
                jsonObject.put("dc", biometricResponse.dc);
                jsonObject.put("ci", biometricResponse.ci);
                jsonObject.put("hmac", biometricResponse.hmac);
                jsonObject.put("dpId", biometricResponse.dpId);
                jsonObject.put("mc", biometricResponse.mc);
                jsonObject.put("pidDataType", biometricResponse.pidDatatype);
                jsonObject.put("sessionKey", biometricResponse.sessionKey);
                jsonObject.put("mi", biometricResponse.mi);
                jsonObject.put("rdsId", biometricResponse.rdsId);
                jsonObject.put("errCode", biometricResponse.errCode);
                jsonObject.put("errInfo", biometricResponse.errInfo);
                jsonObject.put("fCount", biometricResponse.fCount);
                jsonObject.put("fType", biometricResponse.fType);
                // Blank iCount and pCount become "0" on biometricResponse itself, so the stored
                // response keeps the change.
                if(biometricResponse.iCount.equals(""))
                    biometricResponse.iCount = "0";
                jsonObject.put("iCount", biometricResponse.iCount);
                jsonObject.put("iType", biometricResponse.iType);
                if(biometricResponse.pCount.equals(""))
                    biometricResponse.pCount = "0";
                jsonObject.put("pCount", biometricResponse.pCount);
                jsonObject.put("pType", biometricResponse.pType);
                jsonObject.put("srno", biometricResponse.srno);
                jsonObject.put("pidData", biometricResponse.piddata);
                jsonObject.put("qScore", biometricResponse.qScore);
                jsonObject.put("nmPoints", biometricResponse.nmPoints);
                jsonObject.put("rdsVer", biometricResponse.rdsVer);
                params.put("biometricData", AppHelper.encrypt(jsonObject.toString()));
                // requestType switches to transactionRequest just before sending, so
                // onValueChanged routes the reply to the service-type dialogs.
                requestType = transactionRequest;
                new EncryptedPostRequest(AEPSActivity.this, this, ApiUrls.AEPS_TRANSACTION, params,
                        this, Boolean.TRUE).send();
            }
        } catch (Exception e) {
            // An exception from encryption or JSON building lands here before send, so it is
            // printed and no request goes out.
            e.printStackTrace();
        }
    }

    /**
     * Show a dialog asking the user to enable device location.
     */
    public final void showLocationSettingsDialog() {
        AlertBuilder builder = new AlertBuilder(this);
        // Not cancelable, with Open settings as its single button.
        builder.setCancelable(false);
        builder.setTitle(R.string.location_permission_required);
        builder.setMessage(R.string.please_enable_device_location_to_continue);
        builder.setNeutralButton(R.string.open_settings, (dialog, which) -> {
            Intent intent = new Intent();
            // If the permission is still missing, the user goes to this app's details page;
            // otherwise to the system location settings. Either return arrives under code 100,
            // handled in onActivityResult.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
            } else
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 100);  // Use a custom request code
        });
        Dialog dialog = builder.create();
        // A failure to show is only printed.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for showing a dialog with specific message.
     *
     * @param message      Message which is to be shown.
     * @param isLoggedOut  A flag passed to the button listener, set when login_status is 2.
     */
    public final void showMessageDialog(String message, Boolean isLoggedOut) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_message_box, null);
        TextView messageInput = view.findViewById(R.id.message);
        Button okBtn = view.findViewById(R.id.yesBtn);
        messageInput.setText(message);
        AlertBuilder builder = new AlertBuilder(this);
        builder.setCancelable(false);
        builder.setView(view);
        Dialog dialog = builder.create();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The button listener receives the dialog and the flag, together with index 1.
        okBtn.setOnClickListener(new DialogButtonListener(this, dialog, isLoggedOut, 1));
        ViewHelper.applyClickEffect(okBtn);
    }

    /**
     * Used for redirecting to the play store page of specific app for installing it.
     *
     * @param packageName The package name of the app which is to be downloaded.
     */
    public final void openPlayStore(String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The package name is appended to the market details prefix. If no installed app
            // handles that URI, the exception is only printed.
            intent.setData(Uri.parse("market://details?id=".concat(packageName)));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a device chip id to an RD service package name. -1 (no chip checked) or any unlisted id
     * gives "", which then goes through the same install check as a real package.
     */
    public static String getRdServicePackage(int checkedChipId) {
        if (checkedChipId == R.id.softProvider1Chip) return "com.mantra.rdservice";
        if (checkedChipId == R.id.softProvider2Chip) return "com.scl.rdservice";
        if (checkedChipId == R.id.softProvider6Chip) return "com.acpl.registersdk";
        if (checkedChipId == R.id.softProvider7Chip) return "com.tatvik.bio.tmf20";
        if (checkedChipId == R.id.softProvider3Chip) return "com.evolute.rdservice";
        if (checkedChipId == R.id.softProvider5Chip) return "com.secugen.rdservice";
        if (checkedChipId == R.id.softProvider0Chip) return "co.aratek.asix_gms.rdservice";
        if (checkedChipId == R.id.softProvider4Chip) return "com.precision.pb510.rdservice";
        if (checkedChipId == R.id.softProvider9Chip) return "com.nextbiometrics.onetouchrdservice";
        if (checkedChipId == R.id.softProvider8Chip) return "com.mantra.mfs110.rdservice";
        if (checkedChipId == R.id.softProvider10Chip) return "com.idemia.l1rdservice";
        if (checkedChipId == R.id.softProvider11Chip) return "in.co.precisionit.innaitaadhaar";
        return "";
    }
}
