/*
 * Runs the login screen. It checks that a location fix exists and that the mobile and password
 * fields are valid, then sends an encrypted login request. Depending on the reply, it saves the
 * credentials, opens an email or mobile OTP screen, or opens a registration form. A second path
 * signs in with Google, turns the account's ID token into a Firebase credential, and registers the
 * user through a separate encrypted request whose reply stores the returned credentials. Server
 * replies come to onValueChanged, and the loginStep field, set just before each request is sent,
 * picks the branch that reads the reply.
 */
package com.fennotro;

import dialogs.ActionCallback;
import dialogs.AlertDialogBuilder;

import app.internal.ApiTask2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.fennotro.settings.FAQ;
import com.fennotro.settings.Support;

import listeners.ClickListener;

import app.actionbar.ClickHandler;

import app.text2.ApiConfig;
import app.text2.LocationResultHandler;
import app.text2.LocationSuccessListener;
import app.text2.LoginFailureListener;
import app.text2.LoginUserListener;
import app.text2.TextInputWatcher;

import base.AlertBuilder;
import base.BaseActivity;

import java.util.HashMap;

import app.network.AppHelper;
import app.network.ApiUrls;
import app.network.ConfirmCallback;
import app.network.NavigationRequest;
import app.network.ValueChangeListener;
import app.network.VolleyHelper;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.PermissionHelper;

import compat.ColorCompat;

import ui.ViewHelper;

/**
 * Implements ValueChangeListener so it can be handed to each request as the receiver of server
 * replies, and ConfirmCallback so it receives the IP address that starts the password login.
 */
public class LoginActivity extends BaseActivity implements ValueChangeListener, ConfirmCallback {

    /**
     * Value of loginStep before any request is sent; no reply branch matches it, so a reply
     * arriving in this state is ignored.
     */
    public static final int DEFAULT_STATE = 0;

    public TextView headerText;
    public TextView subtitleText;
    public Button loginButton;
    public LinearLayout googleSignInLayout;
    public LinearLayout contactLayout;
    public LinearLayout emailLayout;
    public LinearLayout demoLayout;

    /**
     * Records which request was sent last; every send in this class sets it first so
     * onValueChanged parses the reply with the matching branch.
     */
    public Integer loginStep = DEFAULT_STATE;
    /**
     * Step codes compared with loginStep: 1 marks the password login, 3 the registration check, 4
     * the Google registration and 6 the login OTP request.
     */
    public final Integer stepLoginRequest = 1;

    public EditText mobileNumberInput;
    public EditText passwordInput;
    public CheckBox termsCheckBox;

    public GoogleSignInClient googleSignInClient;

    public FirebaseAuth firebaseAuth;
    public FirebaseUser currentUser;

    public final Integer stepRegistration = 3;
    public final Integer stepGoogleRegistration = 4;
    public final Integer stepOtp = 6;

    public FusedLocationProviderClient fusedLocationClient;
    public LocationResultHandler locationCallback;
    /**
     * Request code sent with the fine-location permission request and checked again in
     * onRequestPermissionsResult.
     */
    public final Integer locationPermissionRequestCode = 101;

    /**
     * Coordinates start at 0.0 and stay there until assigned elsewhere; onLoginClick treats 0.0
     * for both as no fix yet and blocks the login.
     */
    public Double latitude = 0.0;
    public Double longitude = 0.0;

    /**
     * Email from the registration form result, kept so the Google registration reply can store it
     * with the password the server returns.
     */
    public String googleEmail = "";

    /**
     * Support button, bound in onCreate and passed to ViewHelper.apply with the other header and
     * layout views.
     */
    public AppCompatButton emailSupportButton;

    /**
     * Builds the password login form once an IP address is supplied. Every value, including the
     * device model and the current coordinates as text, goes through AppHelper.encrypt before it
     * is put in the map.
     */
    @Override
    public final void onConfirm(String ip) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("mobile_number", AppHelper.encrypt(mobileNumberInput.getText().toString().trim()));
            params.put("password", AppHelper.encrypt(passwordInput.getText().toString().trim()));
            params.put("ip", AppHelper.encrypt(ip));
            params.put("latitude", AppHelper.encrypt(latitude.toString()));
            params.put("longitude", AppHelper.encrypt(longitude.toString()));
            params.put("device_name", AppHelper.encrypt(Build.MODEL));

            // Set before sending so the reply is read by the password-login branch of
            // onValueChanged.
            loginStep = stepLoginRequest;
            EncryptedPostRequest request = new EncryptedPostRequest(this, this, ApiUrls.loginUrl, params, this, true);
            request.send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Responses are handled according to the request step that was sent last
    @Override
    public final void onValueChanged(String result, boolean isError) {
        // Replies flagged as errors skip every branch, so nothing is shown for them here.
        if (!isError) {
            if (loginStep.compareTo(stepLoginRequest) == 0) {
                // Short coded replies recognised by TextFieldUtils.isCode are checked before any
                // JSON parsing. Codes 3, 2, 4 and 5 each show a type-4 toast with their own string
                // resource, and only other replies are parsed.
                if (TextFieldUtils.isCode(3, result)) {
                    AppHelper.showStatusToast(this, 4, getResources().getString(R.string.network_error_try_again));
                } else if (TextFieldUtils.isCode(2, result)) {
                    AppHelper.showStatusToast(this, 4, getResources().getString(R.string.your_account_is_disabled_contact_to_admin));
                } else if (TextFieldUtils.isCode(4, result)) {
                    AppHelper.showStatusToast(this, 4, getResources().getString(R.string.mobile_not_verified_authentication_error));
                } else if (TextFieldUtils.isCode(5, result)) {
                    AppHelper.showStatusToast(this, 4, getResources().getString(R.string.invalid_details_contact_to_admin));
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Status is compared as text, so "1" counts as success; any other status
                        // ends here silently with no toast.
                        if (jsonObject.getString("status").equals(Integer.valueOf(1).toString())) {
                            // The customer id and token go into AppHelper's static fields before
                            // the OTP decision, so they are set even when the user is sent on to
                            // an OTP screen.
                            AppHelper.userName = jsonObject.getString("customer_id");
                            AppHelper.password = jsonObject.getString("token");
                            // Defaults used when the keys are absent: no extra authentication, OTP
                            // type "1" and an empty email.
                            Boolean isAuthenticationRequired = false;
                            String otpType = "1";
                            String userEmail = "";
                            if (jsonObject.has("auth")) {
                                if (jsonObject.getString("auth").equals("1")) {
                                    isAuthenticationRequired = true;
                                }
                            }
                            if (jsonObject.has("otp_type")) {
                                otpType = jsonObject.getString("otp_type");
                            }
                            if (jsonObject.has("email")) {
                                userEmail = jsonObject.getString("email");
                            }
                            // Example: auth "1", otp_type "2" and a non-empty email open
                            // VerifyLoginEmailOTP. Auth "1" with otp_type missing keeps type "1"
                            // and sends a mobile OTP request instead. Auth absent or not "1" saves
                            // the credentials directly.
                            if (isAuthenticationRequired) {
                                if (otpType.equals("2") && !userEmail.equals("")) {
                                    Intent intent = new Intent(LoginActivity.this, VerifyLoginEmailOTP.class);
                                    intent.putExtra("MobileNumber", mobileNumberInput.getText().toString().trim());
                                    intent.putExtra("Password", passwordInput.getText().toString().trim());
                                    intent.putExtra("Email", userEmail);
                                    startActivity(intent);
                                    // finish() removes the login screen from the back stack, so
                                    // back from the OTP screen does not return here.
                                    finish();
                                } else {
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("mobile", AppHelper.encrypt(mobileNumberInput.getText().toString().trim()));

                                    // Switches to the OTP step so the reply to this request is
                                    // read by the last branch below.
                                    loginStep = stepOtp;
                                    EncryptedPostRequest request = new EncryptedPostRequest(LoginActivity.this, LoginActivity.this, ApiUrls.loginOtpUrl, params, LoginActivity.this, true);
                                    request.send();
                                }
                            } else {
                                saveCredentialsAndProceed();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (loginStep.compareTo(stepRegistration) == 0) {
                // In the registration step, coded reply 2 opens UserRegistration with the Firebase
                // user's profile. The form's result comes back to onActivityResult under request
                // code 6487.
                if (TextFieldUtils.isCode(2, result)) {
                    // With no signed-in Firebase user, nothing happens for this reply.
                    if (currentUser != null) {
                        Intent intent = new Intent(LoginActivity.this, UserRegistration.class);
                        intent.putExtra("DisplayName", currentUser.getDisplayName());
                        intent.putExtra("Email", currentUser.getEmail());
                        intent.putExtra("IsEmailVerified", currentUser.isEmailVerified());
                        intent.putExtra("PhoneNumber", currentUser.getPhoneNumber());
                        intent.putExtra("PhotoUrl", currentUser.getPhotoUrl().toString());

                        startActivityForResult(intent, 6487);
                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Any other reply is parsed as JSON, and on status "1" the login completes
                        // with the Firebase user's email and the password the server returned.
                        if (jsonObject.getString("status").equals("1")) {
                            String customerId = jsonObject.getString("customer_id");
                            String token = jsonObject.getString("token");
                            String password = jsonObject.getString("password");
                            completeLogin(customerId, token, currentUser.getEmail(), password);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (loginStep.compareTo(stepGoogleRegistration) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        String customerId = jsonObject.getString("customer_id");
                        String token = jsonObject.getString("token");
                        String password = jsonObject.getString("password");

                        completeLogin(customerId, token, googleEmail, password);
                    } else {
                        AppHelper.showStatusToast(this, 3, getResources().getString(R.string.unverified_user));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (loginStep.compareTo(stepOtp) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        String otp = jsonObject.getString("otp");

                        Intent i = new Intent(LoginActivity.this, VerifyMobileOTPNormal.class);
                        i.putExtra("MobileNumber", mobileNumberInput.getText().toString().trim());
                        i.putExtra("OTP", otp);
                        i.putExtra("Password", passwordInput.getText().toString().trim());
                        i.putExtra("isLoginOTP", true);
                        startActivity(i);
                        finish();
                    } else {
                        String errorMessage = jsonObject.getString("message");
                        AppHelper.showStatusToast(this, 3, errorMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sorts results by request code: 1 is the Google account picker, 100 the location settings
     * flow, and 6487 the registration form.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in failed or was cancelled; that is only
                // logged, and no Firebase sign-in is attempted.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
                // The outcome of the Firebase sign-in goes to a LoginUserListener built with this
                // activity and code 1.
                firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, new LoginUserListener(this, 1));
            } catch (ApiException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 100) {
            // If the settings are accepted, location updates start; if cancelled, the
            // location-required dialog is shown. Other result codes do nothing.
            if (resultCode == Activity.RESULT_OK) {
                startLocationUpdates();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                showLocationRequiredDialog();
            }
        } else if (requestCode == 6487) {
            if (resultCode == Activity.RESULT_OK) {
                // A cancelled form or a result with no data sends nothing.
                if (data != null) {
                    String customer_name = data.getStringExtra("Name");
                    googleEmail = data.getStringExtra("Email");
                    String mobile_number = data.getStringExtra("Mobile");
                    String customer_type = data.getStringExtra("CustomerType");

                    HashMap<String, String> params = new HashMap<>();
                    params.put("first_name", AppHelper.encrypt(customer_name));
                    params.put("email", AppHelper.encrypt(googleEmail));
                    params.put("mobile", AppHelper.encrypt(mobile_number));
                    params.put("customer_type", AppHelper.encrypt(customer_type));

                    // The address fields are sent only when all seven extras are present; if any
                    // one is missing, none of them are sent. date_of_birth is added only in that
                    // case.
                    if (data.hasExtra("address") && data.hasExtra("village") && data.hasExtra("pincode") &&
                            data.hasExtra("taluka") && data.hasExtra("district") && data.hasExtra("state") && data.hasExtra("business_name")) {
                        params.put("address", AppHelper.encrypt(data.getStringExtra("address")));
                        params.put("village", AppHelper.encrypt(data.getStringExtra("village")));
                        params.put("pincode", AppHelper.encrypt(data.getStringExtra("pincode")));
                        params.put("taluka", AppHelper.encrypt(data.getStringExtra("taluka")));
                        params.put("district", AppHelper.encrypt(data.getStringExtra("district")));
                        params.put("state", AppHelper.encrypt(data.getStringExtra("state")));
                        params.put("business_name", AppHelper.encrypt(data.getStringExtra("business_name")));

                        if (data.hasExtra("date_of_birth")) {
                            params.put("date_of_birth", AppHelper.encrypt(data.getStringExtra("date_of_birth")));
                        }
                    }

                    // Set before sending so the reply goes to the Google registration branch.
                    loginStep = stepGoogleRegistration;
                    EncryptedPostRequest request = new EncryptedPostRequest(LoginActivity.this, LoginActivity.this, ApiUrls.googleRegisterUrl, params, LoginActivity.this, true);
                    request.send();
                }
            }
        }
    }

    /**
     * Pressing back never closes the screen directly. It shows a non-cancelable exit dialog whose
     * yes and no buttons are handled by ClickListener and VolleyHelper, each built with code 28.
     */
    @Override
    public final void onBackPressed() {
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
        alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));
        alertDialogBuilder.setMessage(getResources().getString(R.string.exit_message));
        alertDialogBuilder.cancelable = false;
        alertDialogBuilder.animationRes = R.style.AlertDialogTheme;
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.yes), R.drawable.ic_check_one, new ClickListener(this, 28));
        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.no), R.drawable.ic_red_close, new VolleyHelper(this, 28));

        ActionCallback alertDialog = alertDialogBuilder.build();
        // FIT_CENTER scales the dialog's animation image to fit inside its view without cropping.
        alertDialog.animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        alertDialog.show();
    }

    /**
     * Opens the Google account picker; its result comes back to onActivityResult with request code
     * 1.
     */
    public void onGoogleSignInClick(View view) {
        Intent intent = googleSignInClient.getSignInIntent();
        startActivityForResult(intent, 1);
    }

    /**
     * Opens Support with an "email" extra; onContactClick opens the same screen without it.
     */
    public void onEmailClick(View view) {
        Intent intent = new Intent(this, Support.class);
        intent.putExtra("email", "email");
        startActivity(intent);
    }

    public void onDemoClick(View view) {
    }

    public void onContactClick(View view) {
        Intent intent = new Intent(this, Support.class);
        startActivity(intent);
    }

    /**
     * Checks the inputs in a fixed order and stops at the first failure: location, empty mobile,
     * mobile format, empty password, password length, then the terms box. Example: mobile "98765"
     * fails the length-10 check, shows the valid-number error and focuses the mobile field. A
     * 10-digit number with a 7-character password fails the length-8 check instead.
     */
    public void onLoginClick(View view) {
        Boolean flag = true;
        EditText focusField = null;
        String mobileNumber = TextFieldUtils.trimmedText(mobileNumberInput);
        final String password = TextFieldUtils.trimmedText(passwordInput);

        // Location is checked first, so with no fix the dialog appears even when both fields are
        // empty.
        if (longitude.compareTo(0.0) == 0 && latitude.compareTo(0.0) == 0) {
            flag = false;
            showLocationRequiredDialog();
        } else if (mobileNumber.equals("")) {
            flag = false;
            mobileNumberInput.setError(getString(R.string.please_enter_mobile_number));
            focusField = mobileNumberInput;
        } else if (mobileNumber.length() != 10 || !AppHelper.isValidMobileNumber(mobileNumber)) {
            flag = false;
            mobileNumberInput.setError(getString(R.string.please_enter_valid_mobile_number));
            focusField = mobileNumberInput;
        } else if (password.equals("")) {
            flag = false;
            passwordInput.setError(getString(R.string.please_enter_password));
            focusField = passwordInput;
        } else if (password.length() < 8) {
            flag = false;
            passwordInput.setError(getResources().getString(R.string.mobile_not_verified_authentication_error));
            focusField = passwordInput;
        } else if (!termsCheckBox.isChecked()) {
            flag = false;
            AppHelper.showStatusToast(this, 3, getResources().getString(R.string.please_accept_privacy));
        }

        if (flag) {
            // When every check passes, ApiTask2 runs with code 27 and this activity as its context
            // and callbacks; nothing else is sent from this method.
            ApiTask2 apiManager = new ApiTask2(this, this, this, 27, 0);
            apiManager.execute();
        } else if (focusField != null) {
            focusField.requestFocus();
        }
    }

    public void onForgotPasswordClick(View view) {
        Intent intent = new Intent(LoginActivity.this, VerifyMobile.class);
        startActivity(intent);
    }

    public void onFAQClick(View view) {
        Intent intent = new Intent(this, FAQ.class);
        startActivity(intent);
    }

    public void onRegisterClick(View view) {
        Intent intent = new Intent(LoginActivity.this, CustomerMobileVerification.class);
        startActivity(intent);
    }

    /**
     * Binds the views, adds a clickable terms span and a text watcher to the mobile field, asks
     * for location, and prepares the Google and Firebase clients that the sign-in path needs.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mobileNumberInput = findViewById(R.id.mobileNumberInput);
        passwordInput = findViewById(R.id.passwordInput);
        headerText = findViewById(R.id.headerText);
        subtitleText = findViewById(R.id.subtitleText);
        loginButton = findViewById(R.id.loginButton);
        googleSignInLayout = findViewById(R.id.googleSignInLayout);
        emailLayout = findViewById(R.id.emailLayout);
        demoLayout = findViewById(R.id.demoLayout);
        contactLayout = findViewById(R.id.contactLayout);
        termsCheckBox = findViewById(R.id.termsCheckBox);
        emailSupportButton = findViewById(R.id.emailSupportButton);

        String lang = AppHelper.getAppLanguage(this);

        // The clickable terms phrase follows the app language: a Hindi phrase for "hi", a Marathi
        // phrase for "mr", and English otherwise.
        String termsText = lang.equals("hi")
                ? "नियम और शर्तों"
                : lang.equals("mr")
                ? "अटी आणि नियमांना"
                : "Terms & Conditions";

        AppHelper.setClickableSpans(termsCheckBox,
                new Pair[]{new Pair<>(
                        termsText,
                        new ClickHandler(this, 5)
                )}
        );

        mobileNumberInput.addTextChangedListener(new TextInputWatcher(this, 1));

        ViewHelper.apply(headerText, subtitleText, loginButton, googleSignInLayout, emailLayout, demoLayout, contactLayout, emailSupportButton);

        // Location is requested at startup so the coordinates can be set before the user taps
        // login.
        requestLocationPermission();

        // The ID token is requested because onActivityResult needs it to build the Firebase
        // credential.
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(ApiConfig.googleClientId)
                .requestEmail()
                .build();

        googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions);
        firebaseAuth = FirebaseAuth.getInstance();
    }

    /**
     * If fine location is not granted, it is requested under code 101 and the answer arrives in
     * onRequestPermissionsResult. If it is already granted, location updates start at once.
     */
    public final void requestLocationPermission() {
        if (ColorCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (PermissionHelper.shouldShowRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                PermissionHelper.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, locationPermissionRequestCode);
            } else {
                PermissionHelper.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, locationPermissionRequestCode);
            }
        } else {
            startLocationUpdates();
        }
    }

    /**
     * Creates the location client and callback, then asks the settings client whether the device
     * meets a high-accuracy request. On success, LocationSuccessListener receives that same
     * request; on failure, LoginFailureListener is called.
     */
    public final void startLocationUpdates() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);

        locationCallback = new LocationResultHandler(this, 1);

        LocationRequest locationRequest = new LocationRequest();
        // An interval of 10000 ms with a fastest interval of 5000 ms asks for updates about every
        // 10 seconds and accepts them no faster than every 5.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        Task<LocationSettingsResponse> locationSettingsResponseTask = settingsClient.checkLocationSettings(builder.build());

        locationSettingsResponseTask.addOnSuccessListener(this, new LocationSuccessListener(this, locationRequest, 1))
                .addOnFailureListener(this, new LoginFailureListener(this, 0));
    }

    /**
     * Finishes a Google-based login: sets the static credentials, shows the success toast, and
     * saves the email and server password, encrypted, under google_login_pref before starting the
     * token fetch.
     */
    public final void completeLogin(String customerId, String token, String email, String password) {
        AppHelper.userName = customerId;
        AppHelper.password = token;

        AppHelper.showStatusToast(LoginActivity.this, 2, getResources().getString(R.string.login_success));

        SharedPreferences sharedPreferences = getSharedPreferences("google_login_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedPreferences.edit();

        editor1.putBoolean("is_google_login", true);
        editor1.putString("email", AppHelper.encrypt(email));
        editor1.putString("pass", AppHelper.encrypt(password));
        // commit writes synchronously, so the stored values are saved before navigation starts.
        editor1.commit();

        NavigationRequest navigationManager = new NavigationRequest(true, false, 0, "", "");
        navigationManager.startTokenFetch(LoginActivity.this, LoginActivity.this);
    }

    /**
     * Counterpart for the password login: saves the trimmed mobile number and password through
     * AppHelper.saveLogin, then starts the same token fetch with the same arguments.
     */
    public final void saveCredentialsAndProceed() {
        AppHelper.saveLogin(LoginActivity.this, TextFieldUtils.trimmedText(mobileNumberInput),
                passwordInput.getText().toString().trim());
        NavigationRequest navigationManager = new NavigationRequest(true, false, 0, "", "");
        navigationManager.startTokenFetch(LoginActivity.this, LoginActivity.this);
    }

    /**
     * The dialog cannot be cancelled and has only a settings button, so the user must act on it;
     * any exception from show is logged rather than thrown.
     */
    public final void showLocationRequiredDialog() {
        AlertBuilder builder = new AlertBuilder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.location_permission_required);
        builder.setMessage(R.string.please_enable_location_to_continue);
        builder.setNeutralButton(R.string.go_to_settings, new androidx.biometric.LocationDialogClickListener(this, 3));
        Dialog dialog = builder.create();

        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only code 101 is handled. An empty result array, which Android delivers when the request is
     * interrupted, counts as a denial and shows the dialog.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == locationPermissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates();
            } else {
                showLocationRequiredDialog();
            }
        }
    }

    /**
     * Signs out of both Firebase and Google when the screen is destroyed, so the next Google
     * sign-in starts with no signed-in account.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (firebaseAuth != null) {
            firebaseAuth.signOut();
        }

        if (googleSignInClient != null) {
            googleSignInClient.signOut();
        }
    }
}
