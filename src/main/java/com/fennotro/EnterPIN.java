/*
 * Collects the user's PIN through an OTP-style view or offers biometric login, then routes the
 * verified outcome according to which flow launched the screen. onCreate reads one flow flag and
 * an optional service id from the launching intent. Those values decide whether the fingerprint
 * option appears and where proceedAfterVerification sends the user. Server replies reach
 * onValueChanged, which reads requestType to pick a parser, stores the returned token in AppHelper
 * and then calls proceedAfterVerification. The login flow opens the home screen; every other flow
 * finishes, and the four transaction flows hand a Status extra back to their caller first.
 */
package com.fennotro;

import dialogs.ActionCallback;
import dialogs.AlertDialogBuilder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPromptInfo;
import androidx.biometric.EnterPinBiometricCallback;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.mukesh.OtpView;
import com.fennotro.banking.aeps.AEPSSettlement;
import com.fennotro.banking.aeps.SettlementTransfer;
import com.fennotro.banking.dmt.DMT;
import com.fennotro.home.DTHConfirm;
import com.fennotro.home.MobilePrepaidConfirm;
import com.fennotro.home.ServiceConfirm;

import app.text2.ExitAppHandler;
import app.text2.PinSubmitHandler;

import app.actionbar.UsbUtils;
import base.BaseActivity;

import java.util.concurrent.Executor;

import app.network.VolleyHelper;
import app.network.AppHelper;
import app.network.ValueChangeListener;

import org.json.JSONObject;

import compat.ColorCompat;

import ui.ViewHelper;

public class EnterPIN extends BaseActivity implements ValueChangeListener {

    public TextView titleText, subtitleText, fingerprintButton;
    public OtpView otpView;

    /**
     * Selects how onValueChanged parses a reply. Only values equal to verifyRequestType or
     * loginRequestType are handled, so any other value, including the initial 0, leaves replies
     * unhandled.
     */
    public Integer requestType = 0;
    public final Integer verifyRequestType = 1, loginRequestType = 2;
    /**
     * Flow flags filled from the launching intent. At most one can become true in onCreate, and
     * proceedAfterVerification tests them in this same order.
     */
    public Boolean isLogin = false, isRecharge = false, isDMT = false, isWalletSettlement = false, isInstantPaySettlement = false;
    /**
     * Passed by recharge callers and used only to choose the confirmation screen class for the
     * result intent.
     */
    public String serviceId = "";

    /**
     * Both fields are recreated on every call to authenticateWithBiometric, so each tap of the
     * fingerprint button builds a fresh prompt.
     */
    public Executor executor;
    public VolleyHelper biometricPrompt;

    @Override
    public final void onBackPressed() {
        // Only the login flow asks for confirmation before leaving. The dialog is marked
        // non-cancelable, which leaves its two buttons as the way out.
        if (isLogin) {
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(EnterPIN.this);
            alertDialogBuilder.setTitle(getResources().getString(R.string.exit));
            alertDialogBuilder.setMessage(getResources().getString(R.string.confirm_cancel_txn));
            alertDialogBuilder.cancelable = false;
            alertDialogBuilder.animationRes = R.style.AlertMessage;
            alertDialogBuilder.setPositiveButton(getResources().getString(R.string.yes), R.mipmap.done, new ExitAppHandler(EnterPIN.this, 1));
            alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), R.mipmap.go_back, new PinSubmitHandler(EnterPIN.this));
            ActionCallback dialog = alertDialogBuilder.build();
            dialog.animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            dialog.show();
        } else {
            // Other flows close straight away without calling setResult, so their caller gets no
            // Status extra.
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_pin);

        otpView = findViewById(R.id.otpView);

        titleText = findViewById(R.id.titleText);
        subtitleText = findViewById(R.id.subtitleText);
        fingerprintButton = findViewById(R.id.fingerprintButton);

        Intent intent = getIntent();
        // The else-if chain reads only the first of these five extras that is present. If an
        // intent carries two of them, the later one is ignored and its flag stays false.
        if (intent.hasExtra("isLogin")) {
            isLogin = intent.getBooleanExtra("isLogin", false);
        } else if (intent.hasExtra("isRecharge")) {
            isRecharge = intent.getBooleanExtra("isRecharge", false);
        } else if (intent.hasExtra("isDMT")) {
            isDMT = intent.getBooleanExtra("isDMT", false);
        } else if (intent.hasExtra("isWalletSettlement")) {
            isWalletSettlement = intent.getBooleanExtra("isWalletSettlement", false);
        } else if (intent.hasExtra("isInstantPaySettlement")) {
            isInstantPaySettlement = intent.getBooleanExtra("isInstantPaySettlement", false);
        }
        if (intent.hasExtra("service_id")) {
            serviceId = intent.getStringExtra("service_id");
        }

        // Fingerprint login is never offered when isDMT, isWalletSettlement or
        // isInstantPaySettlement is set.
        if (!isDMT && !isWalletSettlement && !isInstantPaySettlement) {
            SharedPreferences prefs = getSharedPreferences("fingerprint_pref", Context.MODE_PRIVATE);
            // A preference that has never been written counts as enabled. Availability is then
            // checked at once, which opens the prompt immediately when biometrics are ready.
            if (!prefs.contains("login_using_fingerprint") || prefs.getBoolean("login_using_fingerprint", false)) {
                fingerprintButton.setVisibility(View.VISIBLE);
                checkBiometricAvailability();
            }
        }

        // Completing the PIN in otpView is what hands it to PinSubmitHandler.
        otpView.setOtpCompletionListener(new PinSubmitHandler(EnterPIN.this));

        ViewHelper.applyStyle(titleText, subtitleText, fingerprintButton);
    }

    /**
     * Maps the BiometricManager result to an action: success opens the prompt, the three listed
     * errors hide the fingerprint button, and any other code leaves the button as it is.
     */
    public final void checkBiometricAvailability() {
        try {
            BiometricManager biometricManager = BiometricManager.from(this);

            int canAuth = biometricManager.canAuthenticate();

            switch (canAuth) {
                case BiometricManager.BIOMETRIC_SUCCESS:
                    Log.d("MY_APP_TAG", "App can authenticate using biometrics.");
                    authenticateWithBiometric();
                    break;
                case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                    Log.e("MY_APP_TAG", "No biometric features available on this device.");
                    fingerprintButton.setVisibility(View.GONE);
                    break;
                case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                    Log.e("MY_APP_TAG", "Biometric features are currently unavailable.");
                    fingerprintButton.setVisibility(View.GONE);
                    break;
                case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                    Log.e("MY_APP_TAG", "Biometric features not registered.");
                    fingerprintButton.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception e) {
            // Failures while querying the manager are only printed, which leaves the PIN pad
            // usable.
            e.printStackTrace();
        }
    }

    /**
     * Builds the prompt on the main executor and shows it at once. Results arrive through
     * EnterPinBiometricCallback rather than through a return value.
     */
    public final void authenticateWithBiometric() {
        try {
            executor = ColorCompat.getMainExecutor(this);
            biometricPrompt = new VolleyHelper(EnterPIN.this, executor, new EnterPinBiometricCallback(EnterPIN.this, 1));

            // prompt builder: title, subtitle, description, negative text, confirmation required, device credential allowed, authenticators
            BiometricPromptInfo promptInfoBuilder = new BiometricPromptInfo();
            // Every setting is reset first, and then three of the text settings are overwritten
            // from string resources. Reordering these lines would let the resets wipe the resource
            // text.
            promptInfoBuilder.a = null;
            promptInfoBuilder.b = null;
            promptInfoBuilder.c = null;
            promptInfoBuilder.d = null;
            promptInfoBuilder.e = true;
            promptInfoBuilder.f = false;
            promptInfoBuilder.g = 0;
            promptInfoBuilder.a = getResources().getString(R.string.biometric_login);
            promptInfoBuilder.b = getResources().getString(R.string.log_in_using_biometric);
            promptInfoBuilder.d = getResources().getString(R.string.use_account_password);
            BiometricPromptInfo promptInfo = promptInfoBuilder.a();

            biometricPrompt.authenticate(promptInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onForgotPINClick(View view) {
        // ForgotPIN is started on top without finishing this screen, so returning from it lands
        // back on the PIN pad.
        startActivity(new Intent(EnterPIN.this, ForgotPIN.class));
    }

    @Override
    public final void onValueChanged(String result, boolean isError) {
        // Network errors are dropped silently. A malformed JSON body throws into the catch and is
        // only printed, so the screen stays as it is.
        if (!isError) {
            try {
                if (requestType.compareTo(verifyRequestType) == 0) {
                    // In verify mode the bare string 2 is the wrong-PIN reply, and anything else
                    // is parsed as JSON. A status other than 1 is ignored without any message,
                    // unlike login mode, which shows a failure toast.
                    if (result.equals("2")) {
                        AppHelper.showStatusToast(EnterPIN.this, 3, getResources().getString(R.string.please_check_your_pin_n_try_again));
                    } else {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getString("status").equals(1 + "")) {
                            // The token goes into the shared AppHelper.token field before
                            // navigation, so it is in place when the next screen runs.
                            AppHelper.token = jsonObject.getString("token");
                            proceedAfterVerification();
                        }
                    }
                } else if (requestType.compareTo(loginRequestType) == 0) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals(1 + "")) {

                        AppHelper.token = jsonObject.getString("token");

                        proceedAfterVerification();
                    } else {
                        AppHelper.showStatusToast(EnterPIN.this, 3, getResources().getString(R.string.login_failed));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void proceedAfterVerification() {
        if (isLogin) {
            // Login opens HomeActivity and finishes this screen, so pressing back does not return
            // to the PIN pad.
            startActivity(new Intent(EnterPIN.this, HomeActivity.class));
            finish();
        } else {
            Intent intent;
            if (isRecharge) {
                // The recharge component class is picked by testing serviceId against code 1, then
                // code 4, with ServiceConfirm as the fallback. These intents are only handed to
                // setResult and never started, so the caller receives them with Status true.
                if (TextFieldUtils.isCode(1, serviceId)) {
                    intent = new Intent(EnterPIN.this, MobilePrepaidConfirm.class);
                } else if (TextFieldUtils.isCode(4, serviceId)) {
                    intent = new Intent(EnterPIN.this, DTHConfirm.class);
                } else {
                    intent = new Intent(EnterPIN.this, ServiceConfirm.class);
                }
                intent.putExtra("Status", true);
                setResult(RESULT_OK, intent);
            } else if (isDMT) {
                intent = new Intent(EnterPIN.this, DMT.class);
                intent.putExtra("Status", true);
                setResult(RESULT_OK, intent);
            } else if (isWalletSettlement) {
                intent = new Intent(EnterPIN.this, SettlementTransfer.class);
                intent.putExtra("Status", true);
                setResult(RESULT_OK, intent);
            } else if (isInstantPaySettlement) {
                intent = new Intent(EnterPIN.this, AEPSSettlement.class);
                intent.putExtra("Status", true);
                setResult(RESULT_OK, intent);
            }
            // Reached by every non-login flow. When none of the four flags is set, the screen
            // finishes with no result set.
            finish();
        }
    }

    public void onFingerprintLoginClick(View view) {
        // on below line calling method to check for biometrics.
        try {
            // Re-runs the availability check on each tap, so a dismissed prompt can be opened
            // again, and the button hides if biometrics have become unavailable.
            checkBiometricAvailability();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onContinueToLoginClick(View view) {
        // Shows a non-cancelable token-expired dialog. Its login button is UsbUtils with code 26,
        // and its cancel button reuses PinSubmitHandler, as the back-press dialog does.
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(EnterPIN.this);
        alertDialogBuilder.setTitle(getResources().getString(R.string.tokenexpired));
        alertDialogBuilder.setMessage(getResources().getString(R.string.pleaselogin));
        alertDialogBuilder.cancelable = false;
        alertDialogBuilder.animationRes = R.style.ExitMessage;
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.login), R.mipmap.done, new UsbUtils(EnterPIN.this, 26));
        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), R.mipmap.go_back, new PinSubmitHandler(EnterPIN.this));
        ActionCallback dialog = alertDialogBuilder.build();
        dialog.animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        dialog.show();
    }
}
