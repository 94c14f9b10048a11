/*
 * Shows the user's saved bank accounts in a list and starts location tracking when the screen
 * opens. onCreate reads which flow launched it, shows a shimmer placeholder and posts a request
 * for the banks; onValueChanged parses the JSON array into BankAccount rows, fills the list and,
 * in the fund request or eKYC flow, closes with RESULT_OK once hasSelection is set. A reload after
 * request 1111 returns RESULT_OK goes through the same callback. Location runs alongside: the
 * permission check, onRequestPermissionsResult and request 100 in onActivityResult each lead
 * either to requestLocationUpdates or to a non-cancelable error dialog.
 */
package com.fennotro.settings;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.EncryptedPostRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fennotro.R;
import com.fennotro.home.add_money.FundRequest;
import com.fennotro.profile.EKYCVerification;

import app.listeners.ResolutionFailureListener;
import app.text2.LocationResultHandler;
import app.text2.LocationSuccessListener;
import app.text2.MultiTypeListAdapter;
import app.text2.UiUtils;
import compat.ColorCompat;
import ui.ViewHelper;
import app.network.ApiUrls;
import app.network.BankAccount;
import network.ResponseCallback;
import app.network.ValueChangeListener;
import permissions.PermissionHelper;

import base.AlertBuilder;
import base.BaseActivity;
import app.actionbar.ClickHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerBanks extends BaseActivity implements ValueChangeListener, ResponseCallback {

    public ListView bankList;
    public FloatingActionButton addButton;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;
    /**
     * Flow flags from the launching intent; at most one of the first three is read in onCreate.
     * hasSelection starts false and is not set in this class; when it is true together with
     * isFundRequest or isEkyc, the next bank list reply closes the screen.
     */
    public Boolean isFundRequest = false, isSettlement = false, hasSelection = false, isEkyc = false;

    @Override
    public final void onValueChanged(String result, boolean isTaskCancelled) {
        // A cancelled request leaves the shimmer showing and the list hidden.
        if (!isTaskCancelled) {
            bankList.setVisibility(View.VISIBLE);
            // Gets the list to fill and hides the shimmer in one call, before parsing, so a parse
            // failure still ends with the list or its empty view showing.
            ArrayList<Object> banks = UiUtils.createListAndHideShimmer(shimmerLayout, View.GONE);
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    String id = jsonObj.getString("id");
                    String acHolderName = jsonObj.getString("ac_holder_name");
                    String bankId = jsonObj.getString("bank_id");
                    String bankName = jsonObj.getString("name");
                    String accountType = jsonObj.getString("ac_type");
                    String accountNumber = jsonObj.getString("account_number");
                    String ifsc = jsonObj.getString("ifsc");
                    String branch = jsonObj.getString("branch");
                    String mobileNumber = jsonObj.getString("mobile_number");
                    // is_verified goes into the constructor slot held by isDefault and status into
                    // the verification status slot; the argument order must match BankAccount's
                    // constructor.
                    String isDefault = jsonObj.getString("is_verified");
                    String verificationStatus = jsonObj.getString("status");
                    jsonObj.getString("count");

                    BankAccount ba = new BankAccount(id, acHolderName, bankId, bankName, accountType, accountNumber, ifsc, branch, mobileNumber, isDefault, verificationStatus);
                    banks.add(ba);
                }
            } catch (Exception e) {
                // A missing key in any object stops the loop there; accounts parsed before it are
                // still shown.
                e.printStackTrace();
            }
            MultiTypeListAdapter adapter = new MultiTypeListAdapter(CustomerBanks.this, CustomerBanks.this, R.layout.lv_customer_banks_layout, banks, 23);
            bankList.setAdapter(adapter);
            bankList.setEmptyView(emptyView);

            // Returns RESULT_OK to the caller as soon as banks load with a selection made; the
            // fund request flow is checked before eKYC.
            if (isFundRequest && hasSelection) {
                Intent intent = new Intent(CustomerBanks.this, FundRequest.class);
                setResult(RESULT_OK, intent);
                finish();
            }else if(isEkyc && hasSelection){
                Intent intent = new Intent(CustomerBanks.this, EKYCVerification.class);
                setResult(RESULT_OK, intent);
                finish();
            }

            // The add button shows only while fewer than two accounts are listed: 0 or 1 account
            // shows it, 2 or more hide it.
            if(banks.size() < 2){
                addButton.setVisibility(View.VISIBLE);
            }else{
                addButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for 1111 reloads the list, passing true for the last request flag
        // where the first load in onCreate passes false; other result codes leave the list as it
        // is.
        if (requestCode == 1111) {
            if (resultCode == RESULT_OK) {
                new EncryptedPostRequest(CustomerBanks.this, this, ApiUrls.GET_CUSTOMER_BANKS, new HashMap<String, String>(), this, true).send();
            }
        }else if (requestCode == 100) {
            switch (resultCode) {
                case RESULT_OK:
                    requestLocationUpdates();
                    break;
                case RESULT_CANCELED:
                    showPermissionDeniedDialog();
                    break;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_banks);

        getSupportActionBar().setTitle(R.string.customer_bank);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bankList = findViewById(R.id.bankList);
        addButton = findViewById(R.id.fabAddBank);
        emptyView = findViewById(R.id.emptyView);
        shimmerLayout = findViewById(R.id.shimmerLayout);

        Intent intent = getIntent();
        // Extras are checked in order and only the first present one is read, so an intent
        // carrying both isFundRequest and isEKYC sets only isFundRequest.
        if(intent.hasExtra("isFundRequest")){
            isFundRequest = intent.getBooleanExtra("isFundRequest", false);
        }else if(intent.hasExtra("isSettlement")){
            isSettlement = intent.getBooleanExtra("isSettlement", false);
        } else if (intent.hasExtra("isEKYC")) {
            isEkyc = intent.getBooleanExtra("isEKYC", false);
        }

        addButton.setOnClickListener(new ClickHandler(this, 24));

        // The shimmer stays visible until the first reply reaches onValueChanged.
        bankList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        new EncryptedPostRequest(CustomerBanks.this, this, ApiUrls.GET_CUSTOMER_BANKS, new HashMap<String, String>(), this, false).send();

        ViewHelper.applyEffect(addButton);
        // The location check starts alongside the bank request; neither waits for the other.
        checkLocationPermission();
        // Kept hidden until onValueChanged decides from the account count.
        addButton.setVisibility(View.GONE);

    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * With permission granted it goes straight to location updates; otherwise it requests the
     * permission with code 101, whose answer arrives in onRequestPermissionsResult.
     */
    public final void checkLocationPermission() {
        if (ColorCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            requestLocationUpdates();
        } else {
            boolean shouldShowRationale = PermissionHelper.shouldShowRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (shouldShowRationale) {
                PermissionHelper.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 101);
            } else {
                PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
            }
        }
    }

    /**
     * Both are created in requestLocationUpdates and stay null until it has run.
     */
    public FusedLocationProviderClient locationClient;
    public LocationResultHandler locationCallback;

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // An empty grant array, as when the request is interrupted, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocationUpdates();
            } else {
                showPermissionDeniedDialog();
            }
        }
    }

    public final void requestLocationUpdates() {
        // Builds a high-accuracy request at a 10000 ms interval with updates no faster than 5000
        // ms, then asks the settings client whether device settings satisfy it. The outcome goes
        // to the two listener objects; the success one is given the same request object.
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);
        locationCallback = new LocationResultHandler(this, 9);
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();
        settingsClient.checkLocationSettings(locationSettingsRequest)
                .addOnSuccessListener(this, new LocationSuccessListener(this, locationRequest, 9))
                .addOnFailureListener(this, new ResolutionFailureListener(this, 0));
    }

    /**
     * Non-cancelable, so the user must press OK, whose handler is a LocationDialogClickListener.
     * show() is wrapped so an exception there is logged instead of ending the activity.
     */
    public final void showPermissionDeniedDialog() {
        AlertBuilder alertDialogBuilder = new AlertBuilder(this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle(R.string.title_sorry);
        alertDialogBuilder.setMessage(R.string.failed_to_fetch_location);
        alertDialogBuilder.setNeutralButton(R.string.ok, new androidx.biometric.LocationDialogClickListener(this, 10));
        Dialog dialog = alertDialogBuilder.create();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Double latitude = 0.0, longitude = 0.0;

}
