/*
 * Runs a money transfer to one beneficiary passed in by intent. It fills the form from that
 * beneficiary, obtains the device location, fetches charges for the typed amount, asks for
 * confirmation and posts the transfer. Every server call goes through EncryptedPostRequest with
 * this activity as the ValueChangeListener. pendingRequest is set just before each send and tells
 * onValueChanged which kind of reply it is reading. Commission and transfer requests are refused
 * while latitude and longitude are both 0.0, so the location chain started in onCreate must supply
 * a fix first. A successful or pending transfer hands its details to DMTReceipt and closes this
 * screen.
 */
package com.fennotro.banking.dmt;

import com.fennotro.R;

import dialogs.ActionCallback;
import dialogs.AlertDialogBuilder;

import app.internal.ApiTask2;

import ui.ViewHelper;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import dmtui.DmtDialogClickListener;

import app.network.AppHelper;
import app.network.ApiUrls;
import app.network.ValueChangeListener;
import app.network.ConfirmCallback;

import app.text2.LocationResultHandler;
import app.text2.LocationSuccessListener;
import app.text2.TextInputWatcher;
import app.text2.UiUtils;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;

import base.AlertBuilder;
import androidx.appcompat.app.AlertDialog;
import base.BaseActivity;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import models.ChargesCallback;
import models.CommissionItem;

import org.json.JSONObject;

import permissions.PermissionHelper;

import compat.ColorCompat;

public class DMT extends BaseActivity implements ValueChangeListener, ConfirmCallback, ChargesCallback {

    /**
     * Both start at 0.0. onNoClick and onTransferClick read 0.0 on both as no location fix yet,
     * and onConfirm sends them as strings with toString().
     */
    public Double longitude = 0.0, latitude = 0.0;
    public FusedLocationProviderClient locationClient;

    public LocationResultHandler locationCallback;

    public static final int MODE_NONE = 0;
    /**
     * Holds the kind of request sent last, which onValueChanged compares against. MODE_NONE (0)
     * matches no branch, so a reply that arrives before any send is dropped.
     */
    public Integer pendingRequest = MODE_NONE;

    /**
     * These are compared with compareTo, by value, so it does not matter whether the boxed Integer
     * objects are the same instance.
     */
    public final Integer REQUEST_TRANSFER = 1;
    public final Integer REQUEST_CHARGES = 2;
    public final Integer REQUEST_COMMISSION = 3;
    public String remitterMobile;
    /**
     * Set only from the Beneficiary extra. onConfirm sends its id, name, account, bank and IFSC,
     * and the receipt takes its bank from here.
     */
    public CommissionItem beneficiary;
    public TextInputEditText bankField, beneficiaryNameField, accountNumberField, ifscField, amountField;
    public Button checkChargesButton, transferButton, viewChargesButton, cancelButton;
    public RoundRectView chargesCard;
    public LinearLayout formLayout, confirmLayout;
    public TextView totalAmountView, ccfView, commissionView;
    public AutoCompleteTextView transferModeField;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.banking_dmt);

        getSupportActionBar().setTitle(R.string.dmt);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        bankField = findViewById(R.id.bankField);
        beneficiaryNameField = findViewById(R.id.beneficiaryNameField);
        accountNumberField = findViewById(R.id.accountNumberField);
        ifscField = findViewById(R.id.ifscField);
        transferButton = findViewById(R.id.transferButton);
        amountField = findViewById(R.id.amountField);
        checkChargesButton = findViewById(R.id.checkChargesButton);
        chargesCard = findViewById(R.id.chargesCard);
        totalAmountView = findViewById(R.id.totalAmountView);
        ccfView = findViewById(R.id.ccfView);
        transferModeField = findViewById(R.id.transferModeField);
        commissionView = findViewById(R.id.commissionView);
        formLayout = findViewById(R.id.formLayout);
        confirmLayout = findViewById(R.id.confirmLayout);
        viewChargesButton = findViewById(R.id.viewChargesButton);
        cancelButton = findViewById(R.id.cancelButton);

        Intent i = getIntent();
        // The beneficiary, the remitter mobile and the IMPS/NEFT/RTGS choices are set only when
        // both extras are present. Otherwise the fields stay as the layout defines them.
        if (i.hasExtra("Beneficiary") && i.hasExtra("MobileNumber")) {
            beneficiary = (CommissionItem) i.getSerializableExtra("Beneficiary");
            bankField.setText(beneficiary.bank);
            beneficiaryNameField.setText(beneficiary.beneficiaryName);
            accountNumberField.setText(beneficiary.accountNumber);
            ifscField.setText(beneficiary.ifsc);
            remitterMobile = i.getStringExtra("MobileNumber");

            ArrayList<String> items = new ArrayList<>();
            items.add("IMPS");
            items.add("NEFT");
            items.add("RTGS");
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.autocomplete_dropdown_item, R.id.listItem, items);

            transferModeField.setAdapter(adapter);
        }



        // Opens the whole list on tap. Without this, an AutoCompleteTextView shows suggestions
        // only after text is typed.
        transferModeField.setOnClickListener(v -> transferModeField.showDropDown());

        amountField.addTextChangedListener(new TextInputWatcher(this, 6));

        ViewHelper.applyPressEffect(transferButton, checkChargesButton, viewChargesButton, cancelButton);




        // Starts the permission, settings and updates chain on every create. A fix is needed
        // before commission or transfer requests are allowed.
        checkLocationPermission();

    }


    /**
     * Returns from the confirm layout to the form without sending any request.
     */
    public void onYesClick(View v) {
        confirmLayout.setVisibility(View.GONE);
        formLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the commission rate before the form opens. Checks stop at the first failure:
     * location, then account number, then IFSC presence, then the TextFieldUtils.g value of the IFSC field,
     * which must be at least 11.
     */
    public void onNoClick(View v) {
        // The check needs exactly 0.0 on both coordinates to fail. The error dialog it shows
        // offers only Close, which leaves the screen.
        if (longitude.compareTo(0.0) == 0 && latitude.compareTo(0.0) == 0) {
            showLocationErrorDialog();
        } else {
            // send commission request
            if (UiUtils.isEmpty(accountNumberField, "")) {
                AppHelper.showStatusToast(DMT.this, 3, getResources().getString(R.string.please_enter_account_number));
            } else if (UiUtils.isEmpty(ifscField, "")) {
                AppHelper.showStatusToast(DMT.this, 3, getResources().getString(R.string.please_enter_ifsc_code));
            } else if (TextFieldUtils.trimmedLength(ifscField) < 11) {
                AppHelper.showStatusToast(DMT.this, 3, getResources().getString(R.string.please_enter_valid_ifsc_code));
            } else {
                pendingRequest = REQUEST_COMMISSION;
                // Sends an empty parameter map. The reply is handled in the REQUEST_COMMISSION
                // branch of onValueChanged.
                new EncryptedPostRequest(DMT.this, DMT.this, ApiUrls.commissionUrl, new HashMap<>(), DMT.this, true).send();
            }

        }
    }

    public void onViewChargesClick(View v) {
        BigDecimal amount;
        try {
            // Any text that BigDecimal cannot parse, including empty text, falls back to zero,
            // which the next check rejects.
            amount = new BigDecimal(amountField.getText().toString().trim());
        } catch (Exception ignored) {
            amount = BigDecimal.ZERO;
        }

        boolean flag = true;
        // compareTo(...) < 1 means zero or negative: "0" and "-5" are rejected, while "0.01"
        // passes.
        if (amount.compareTo(BigDecimal.ZERO) < 1) {
            flag = false;
            amountField.setError(getResources().getString(R.string.please_enter_valid_amount));
            amountField.requestFocus();
        }

        if (flag) {
            pendingRequest = REQUEST_CHARGES;

            HashMap<String, String> map = new HashMap<>();
            // Sends the trimmed text itself, not the parsed value, so "0100" goes out as "0100".
            // The charge card is filled later from the REQUEST_CHARGES reply.
            map.put("amount", AppHelper.encrypt(amountField.getText().toString().trim()));

            new EncryptedPostRequest(DMT.this, DMT.this, ApiUrls.chargesUrl, map, this, true).send();
        }
    }


    public void onTransferClick(View v) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(amountField.getText().toString().trim());
        } catch (Exception ignored) {
            amount = BigDecimal.ZERO;
        }

        boolean flag = true;

        // Checks stop at the first failure, in this order: location, then transfer mode, then
        // amount.
        if (longitude.compareTo(0.0) == 0 && latitude.compareTo(0.0) == 0) {
            flag = false;
            showLocationErrorDialog();
        } else if (transferModeField.getText().toString().trim().equals("")) {
            flag = false;
            AppHelper.showStatusToast(DMT.this, 3, getResources().getString(R.string.please_select_transfer_mode));
        } else if (amount.compareTo(BigDecimal.ZERO) < 1) {
            flag = false;
            amountField.setError(getResources().getString(R.string.please_enter_valid_amount));
            amountField.requestFocus();
        }

        if (flag) {
            AlertDialogBuilder alert = new AlertDialogBuilder(this);
            alert.setTitle(getResources().getString(R.string.dmt));
            alert.setMessage(getResources().getString(R.string.are_you_sure_you_want_to_transfer_amount_));
            alert.cancelable = false;
            alert.animationRes = 2131951619;

            // Yes opens the detail dialog for the final confirmation; no transfer request is sent
            // at this step.
            alert.setPositiveButton(getResources().getString(R.string.yes), R.drawable.ic_done_all_png, dialog -> {
                showOtpDialog(getResources().getString(R.string.enter_the_otp_and_click_on_confirm_to_complete_the_transaction));
                dialog.dismiss();
            });

            alert.setNegativeButton(getResources().getString(R.string.no), R.drawable.ic_cancel_png, dialog -> dialog.dismiss());

            // build() returns the wrapper whose animationView is rescaled before the dialog is
            // shown.
            ActionCallback d = alert.build();
            d.animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            d.show();
        }
    }

    /**
     * Bank, IFSC and account are taken from the current field text, not from beneficiary, so
     * whatever the fields show is what appears here.
     */
    public void showOtpDialog(String message) {
        // Shows the transfer details for confirmation
        AlertBuilder builder = new AlertBuilder(this);
        builder.setCancelable(false);
        // Inflated with a null parent because the builder attaches it as the dialog's content.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dmt_transaction_confirmation_dialog, null);

        TextView titleView = dialogView.findViewById(R.id.titleView);
        TextView msgView = dialogView.findViewById(R.id.msgView);
        TextView bankView = dialogView.findViewById(R.id.bankView);
        TextView ifscView = dialogView.findViewById(R.id.ifscView);
        TextView accountView = dialogView.findViewById(R.id.accountView);

        Button confirmButton = dialogView.findViewById(R.id.confirmButton);
        Button cancelButton = dialogView.findViewById(R.id.btnCancel);

        msgView.setText(message);
        bankView.setText(bankField.getText().toString().trim());
        ifscView.setText(ifscField.getText().toString().trim());
        accountView.setText(accountNumberField.getText().toString().trim());
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();
        dialog.show();

        // The confirm listener gets this activity and the dialog, while Cancel only dismisses and
        // sends nothing.
        confirmButton.setOnClickListener(new DmtDialogClickListener(this, dialog, 0));

        cancelButton.setOnClickListener(v -> dialog.dismiss());
        ViewHelper.applyPressEffect(confirmButton);
    }

    /**
     * Builds the transfer request from the ip handed in through ConfirmCallback plus the screen
     * state. Each value is passed through AppHelper.encrypt, and the amount is added by
     * TextFieldUtils.putEncrypted under the key amount.
     */
    @Override
    public void onConfirm(String ip) {
        // send transfer request
        HashMap<String, String> params = new HashMap<>();
        params.put("remitterMobile", AppHelper.encrypt(remitterMobile));
        params.put("beneficiaryId", AppHelper.encrypt(beneficiary.beneficiaryId));
        params.put("transferMode", AppHelper.encrypt(transferModeField.getText().toString().trim()));
        TextFieldUtils.putEncrypted(amountField, params, "amount");
        params.put("latitude", AppHelper.encrypt(latitude.toString()));
        params.put("longitude", AppHelper.encrypt(longitude.toString()));
        params.put("ip", AppHelper.encrypt(ip));
        // These values come from the intent's beneficiary, while the confirmation dialog and the
        // receipt show the field text.
        params.put("bene_name", AppHelper.encrypt(beneficiary.beneficiaryName));
        params.put("account_number", AppHelper.encrypt(beneficiary.accountNumber));
        params.put("bank", AppHelper.encrypt(beneficiary.bank));
        params.put("ifsc", AppHelper.encrypt(beneficiary.ifsc));

        // Set just before sending so that the reply is routed to the REQUEST_TRANSFER branch.
        pendingRequest = REQUEST_TRANSFER;
        new EncryptedPostRequest(DMT.this, DMT.this, ApiUrls.transferUrl, params, DMT.this, true).send();
    }

    @Override
    public void onValueChanged(String result, boolean isError) {
        // Error replies are ignored; only answers are handled.
        if (!isError) {
            // Charges reply: status "1" fills the charge card and swaps Check Charges for
            // Transfer, and any other status shows the server message as a toast.
            if (pendingRequest.compareTo(REQUEST_CHARGES) == 0) {
                try {
                    JSONObject mainObject = new JSONObject(result);
                    String status = mainObject.getString("status");

                    if (status.equals("1")) {
                        JSONObject data = mainObject.getJSONObject("charges");

                        String commission = data.getString("commission");
                        String ccf = data.getString("ccf");

                        BigDecimal amount;
                        try {
                            // The amount is re-read from the field, so a change made after the
                            // charges request would be totalled here.
                            amount = new BigDecimal(amountField.getText().toString().trim());
                        } catch (Exception ignored) {
                            amount = BigDecimal.ZERO;
                        }

                        BigDecimal ccfAmount;
                        try {
                            ccfAmount = new BigDecimal(ccf);
                        } catch (Exception ignored) {
                            ccfAmount = BigDecimal.ZERO;
                        }

                        ccfView.setText(ccfAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());

                        // The total adds the CCF to the typed amount, and the commission is shown
                        // but not added. Example: amount 1000 with ccf "10.005" shows CCF 10.01
                        // and total 1010.01 after HALF_UP rounding to two places.
                        BigDecimal total = amount.add(ccfAmount);
                        totalAmountView.setText(total.setScale(2, RoundingMode.HALF_UP).toPlainString());

                        BigDecimal commissionAmount;
                        try {
                            commissionAmount = new BigDecimal(commission);
                        } catch (Exception ignored) {
                            commissionAmount = BigDecimal.ZERO;
                        }

                        commissionView.setText(commissionAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());

                        // Transfer is revealed only after a reply with status "1".
                        checkChargesButton.setVisibility(View.GONE);
                        chargesCard.setVisibility(View.VISIBLE);
                        transferButton.setVisibility(View.VISIBLE);
                    } else {
                        String message = mainObject.getString("message");
                        AppHelper.showStatusToast(DMT.this, 3, message);
                    }
                } catch (Exception e) {
                    // A malformed reply or a missing key is only logged, and the screen stays as
                    // it was.
                    e.printStackTrace();
                }
            } else if (pendingRequest.compareTo(REQUEST_TRANSFER) == 0) {
                try {
                    JSONObject mainObject = new JSONObject(result);
                    String status = mainObject.getString("status");
                    String message = mainObject.getString("message");
                    // Status "1" and status "3" both lead to the receipt, labelled success for "1"
                    // and pending for "3". Any other status shows the message as a toast and stays
                    // on this screen.
                    if (status.equals("1") || status.equals("3")) {
                        AppHelper.showStatusToast(DMT.this, 2, message);

                        // If txn_id or bank_reference is missing, the code jumps to the catch
                        // after the toast has already appeared, and no receipt opens.
                        String txnId = mainObject.getString("txn_id");
                        String bankReference = mainObject.getString("bank_reference");

                        Intent i = new Intent(this, DMTReceipt.class);
                        i.putExtra("BeneficiaryName", beneficiaryNameField.getText().toString().trim());
                        i.putExtra("AccountNumber", accountNumberField.getText().toString().trim());
                        i.putExtra("Bank", beneficiary.bank);
                        i.putExtra("IFSCode", ifscField.getText().toString().trim());
                        i.putExtra("Mode", transferModeField.getText().toString().trim());
                        i.putExtra("Amount", amountField.getText().toString().trim());
                        i.putExtra("ReferenceNumber", bankReference);
                        i.putExtra("RequestID", txnId);
                        i.putExtra("Message", message);
                        // CCF is read back from the view that the charges reply filled.
                        i.putExtra("CCF", ccfView.getText().toString().trim());
                        i.putExtra("Status", status.equals("1") ? getResources().getString(R.string.success) : getResources().getString(R.string.pending));

                        startActivity(i);
                        // finish() removes this screen from the back stack, so Back from the
                        // receipt does not come here.
                        finish();
                    } else {
                        AppHelper.showStatusToast(DMT.this, 3, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (pendingRequest.compareTo(REQUEST_COMMISSION) == 0) {
                try {
                    JSONObject mainObject = new JSONObject(result);
                    String status = mainObject.getString("status");

                    // Commission reply: status "1" puts commission_surcharge into the confirmation
                    // text. Yes reveals the form and hides the confirm layout, and No leaves the
                    // confirm layout showing.
                    if (status.equals("1")) {
                        JSONObject data = mainObject.getJSONObject("data");

                        String commissionSurcharge = data.getString("commission_surcharge");

                        AlertDialogBuilder alert = new AlertDialogBuilder(this);
                        alert.setTitle(getResources().getString(R.string.confirmation));
                        alert.setMessage(getResources().getString(R.string.you_will_be_charged_dmt_rate_, commissionSurcharge));
                        alert.cancelable = false;
                        alert.animationRes = 2131951619;

                        alert.setPositiveButton(getResources().getString(R.string.yes), R.drawable.ic_done_all_png, dialog -> {
                            formLayout.setVisibility(View.VISIBLE);
                            confirmLayout.setVisibility(View.GONE);
                            dialog.dismiss();
                        });

                        alert.setNegativeButton(getResources().getString(R.string.no), R.drawable.ic_cancel_png, dialog -> {
                            dialog.dismiss();
                        });

                        ActionCallback d = alert.build();
                        d.animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        d.show();
                    } else {
                        String message = mainObject.getString("message");
                        AppHelper.showStatusToast(DMT.this, 3, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like Back, and then the default handling also runs.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void checkLocationPermission() {
        // Without fine location, the permission is requested with code 101 whether or not a
        // rationale is due. With the permission already granted, updates start at once.
        if (
                ColorCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            if (PermissionHelper.shouldShowRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                PermissionHelper.requestPermissions(
                        this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        101
                );
            } else {
                PermissionHelper.requestPermissions(
                        this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        101
                );
            }
        } else {
            requestLocationUpdates();
        }
    }

    /**
     * Checks the device location settings for a high-accuracy request every 10 s, at most every 5
     * s. On success the request goes to LocationSuccessListener, and a resolvable failure opens
     * the system dialog with code 100.
     */
    public void requestLocationUpdates() {
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);

        locationCallback = new LocationResultHandler(this, 7);

        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(builder.build());

        task.addOnSuccessListener(this, new LocationSuccessListener(this, locationRequest, 7));
        // Failures that are not resolvable, and a resolution that cannot be started, show no error
        // here.
        task.addOnFailureListener(this, e -> {
            if (e instanceof ResolvableApiException) {
                try {
                    ResolvableApiException resolvable = (ResolvableApiException) e;
                    resolvable.startResolutionForResult(DMT.this, 100);
                } catch (SendIntentException sendEx) {
                    // Ignore error
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 9874 with RESULT_OK, data present and Status true starts ApiTask2. Any other 9874
        // result does nothing.
        if (requestCode == 9874 && resultCode == RESULT_OK && data != null) {
            boolean status = data.getBooleanExtra("Status", false);
            if (status) {
                new ApiTask2(this, this, this, 27, 0).execute();
            }
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                requestLocationUpdates();
            } else if (resultCode == RESULT_CANCELED) {
                showLocationErrorDialog();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // An empty grantResults, which happens when the request is interrupted, counts as
            // denied and shows the error dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocationUpdates();
            } else {
                showLocationErrorDialog();
            }
        }
    }
    /**
     * The dialog cannot be cancelled and its only button, Close, calls onBackPressed, so
     * dismissing it leaves the screen. If showing it throws, the error is only logged.
     */
    public void showLocationErrorDialog() {
        AlertBuilder builder = new AlertBuilder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.location_error);
        builder.setMessage(R.string.location_error_des);

        builder.setNeutralButton(R.string.close, (dialog, which) ->  onBackPressed());

        Dialog d = builder.create();
        try {
            d.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
