/*
 * Tracks the app's activities and its foreground state so process-wide rules live in one place.
 * onCreate installs crashHandler as the default uncaught-exception handler. It also registers this
 * object for per-activity callbacks and for ProcessLifecycleOwner start and stop events. Per
 * activity it pins the font scale, sets FLAG_SECURE on banking screens, saves and restores
 * AppHelper's static session fields through instance state, hears RechargePopup broadcasts only
 * between resume and pause, and opens the VPN or USB-debugging screen when those are detected.
 * Process stop writes a timestamp that the next process start compares to decide whether
 * PhoneLockActivity must be shown again.
 */
package com.fennotro.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fennotro.MainActivity;
import com.fennotro.OpenPhoneLockActivity;
import com.fennotro.PhoneLockActivity;
import com.fennotro.USBDebuggingActivity;
import com.fennotro.VPNActivity;
import com.fennotro.banking.MoneyTransferDashboard;
import com.fennotro.banking.MoneyTransferInstructions;
import com.fennotro.banking.MoneyTransferRequest;
import com.fennotro.banking.RequestCriteria;
import com.fennotro.banking.aeps.AEPSActivity;
import com.fennotro.banking.aeps.AEPSAddBeneficiary;
import com.fennotro.banking.aeps.AEPSBeneficiaries;
import com.fennotro.banking.aeps.AEPSMenu;
import com.fennotro.banking.aeps.AEPSSettlement;
import com.fennotro.banking.aeps.BarcodeScanner;
import com.fennotro.banking.aeps.SelectBank;
import com.fennotro.banking.aeps.SettlementTransfer;
import com.fennotro.banking.aeps.ViewStatement;
import com.fennotro.banking.dmt.DMT;
import com.fennotro.banking.dmt.DMTAddBeneficiary;
import com.fennotro.banking.dmt.DMTBeneficiaries;
import com.fennotro.banking.dmt.DMTCharges;
import com.fennotro.banking.dmt.DMTMobileVerification;
import com.fennotro.banking.dmt.DMTReceipt;
import com.fennotro.banking.dmt.DMTRemitterRegistration;
import com.fennotro.banking.dmt.DMTTransactionHistory;
import com.fennotro.banking.dmt.DMTTransactionHistoryDetails;
import com.fennotro.banking.dmt.DMTVerificationCode;
import com.fennotro.banking.dmt.DMTWalletSummary;

import app.actionbar.RechargePopupReceiver;
import handlers.CrashHandler;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.network.AppHelper;
import app.network.CustomerDetails;

import app.security.VpnChecker;

public class Application extends android.app.Application implements
        android.app.Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Last resumed activity. It is set in onActivityResumed and not cleared by this class, and the
     * process start and stop handlers read it to skip the lock, unlock and main screens.
     */
    public Activity currentActivity;

    public final CrashHandler crashHandler = new CrashHandler(this, 2);

    /**
     * Handler that was the default before onCreate replaced it with crashHandler.
     */
    public Thread.UncaughtExceptionHandler defaultExceptionHandler;

    /**
     * Registered for the RechargePopup action on every resume and unregistered on every pause, so
     * it only hears broadcasts while some activity is in the foreground.
     */
    public final RechargePopupReceiver rechargePopupReceiver = new RechargePopupReceiver(this, 7);

    @Override
    public void onCreate() {
        super.onCreate();

        // Read before setDefaultUncaughtExceptionHandler; swapping these two lines would store
        // crashHandler itself here instead of the earlier handler.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

        registerActivityLifecycleCallbacks(this);
        // ProcessLifecycleOwner reports ON_START and ON_STOP for the process as a whole, not per
        // activity, and these drive onAppForegrounded and onAppBackgrounded below.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        Configuration config = getResources().getConfiguration();
        String userId = AppHelper.userName;
        // Keep a fixed font scale regardless of the system setting
        config.fontScale = 1.0f;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        // With fontScale forced to 1, scaledDensity equals density, so sp and dp render alike: at
        // density 2.75 a 14sp text is 38.5px whatever font size the user set. The configuration is
        // read from the application's resources but applied to this activity's resources along
        // with the refreshed metrics.
        metrics.scaledDensity = config.fontScale * metrics.density;
        activity.getResources().updateConfiguration(config, metrics);

        // Only a recreated activity carries saved state. It puts back the static AppHelper fields
        // written under the same keys in onActivitySaveInstanceState, including LATITUDE holding
        // mpin and LONGITUDE holding email, so each key here must match that method.
        if (savedInstanceState != null) {
            AppHelper.userName = savedInstanceState.getString("USER_ID");
            AppHelper.password = savedInstanceState.getString("TOKEN");
            AppHelper.session = (CustomerDetails) savedInstanceState.getSerializable("USER");
            AppHelper.cachedNotifications = (ArrayList) savedInstanceState.getSerializable("NEWS");
            AppHelper.deviceToken = savedInstanceState.getString("FIREBASE_TOKEN");
            AppHelper.mpin = savedInstanceState.getString("LATITUDE");
            AppHelper.email = savedInstanceState.getString("LONGITUDE");
        }

        // Block screenshots and screen recording on banking screens
        if (activity instanceof MoneyTransferDashboard || activity instanceof MoneyTransferInstructions || activity instanceof MoneyTransferRequest || activity instanceof DMT || activity instanceof DMTAddBeneficiary || activity instanceof DMTBeneficiaries || activity instanceof DMTCharges || activity instanceof DMTMobileVerification || activity instanceof DMTReceipt || activity instanceof DMTRemitterRegistration || activity instanceof DMTTransactionHistory || activity instanceof DMTVerificationCode || activity instanceof DMTWalletSummary || activity instanceof AEPSActivity || activity instanceof AEPSMenu || activity instanceof BarcodeScanner || activity instanceof SelectBank || activity instanceof ViewStatement || activity instanceof DMTTransactionHistoryDetails || activity instanceof SettlementTransfer || activity instanceof AEPSSettlement || activity instanceof AEPSBeneficiaries || activity instanceof AEPSAddBeneficiary || activity instanceof RequestCriteria) {
            // FLAG_SECURE also keeps the window out of the recent-apps preview. A new banking
            // activity is only protected once it is added to the check above.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    // Ask for the phone lock again after more than five minutes in the background
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        // Any exception here, such as a ParseException from a malformed stored time, is only
        // printed, and then no lock screen is shown.
        try {
            if(!AppHelper.userName.equals("")) {
                // currentActivity is updated in onActivityResumed, which runs after start, so at
                // process start it can still hold the activity that was showing when the app went
                // to the background.
                if (
                        !(currentActivity instanceof PhoneLockActivity) &&
                                !(currentActivity instanceof OpenPhoneLockActivity) &&
                                !(currentActivity instanceof MainActivity)
                ) {
                    // App in foreground
                    Date backgroundTime = new Date();

                    SharedPreferences backPref = getSharedPreferences("background_time_pref", Context.MODE_PRIVATE);
                    if (backPref.contains("background_time")) {
                        String resumed_time = backPref.getString("background_time", "");
                        // Same pattern that onAppBackgrounded writes; it keeps whole seconds only.
                        DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                        backgroundTime = formatter.parse(resumed_time);
                    }

                    Date foregroundTime = new Date();

                    long diffInMillisec = foregroundTime.getTime() - backgroundTime.getTime();
                    // toMinutes truncates, so the lock needs at least six whole minutes. A stored
                    // 10:00:00 and a current 10:05:59 give 5, which is not over the limit, while
                    // 10:06:00 gives 6 and opens PhoneLockActivity.
                    long difMinute = TimeUnit.MILLISECONDS.toMinutes(diffInMillisec);
                    long timeLimit = 5;

                    if (difMinute > timeLimit) {
                        Intent intent = new Intent(getApplicationContext(), PhoneLockActivity.class);
                        // NEW_TASK is needed because the start comes from the application context,
                        // not from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        // Records the time only for a logged-in user outside the lock and main screens, matching
        // the checks onAppForegrounded makes before it reads the value.
        if(!AppHelper.userName.equals("")) {
            if (
                    !(currentActivity instanceof PhoneLockActivity) &&
                            !(currentActivity instanceof OpenPhoneLockActivity) &&
                            !(currentActivity instanceof MainActivity)
            ) {
                try {
                    String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());

                    SharedPreferences backPref = getSharedPreferences("background_time_pref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor backPrefEditor = backPref.edit();
                    backPrefEditor.putString("background_time", now);
                    // commit writes synchronously, so the time is on disk before the backgrounded
                    // process may be stopped.
                    backPrefEditor.commit();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // Paired with registration in onActivityResumed. LocalBroadcastManager keeps one registry
        // per process, so after this no popup broadcast is delivered until the next resume.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(rechargePopupReceiver);

        // Hides the keyboard of the focused view so it does not stay up over the next screen.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // The stored app language is reapplied on every resume, whichever activity comes forward.
        AppHelper.setAppLocale(activity, AppHelper.getAppLanguage(activity));
        currentActivity = activity;

        // The action name must match the Intent action built by MyFirebaseMessagingService's popup
        // methods.
        LocalBroadcastManager.getInstance(activity).registerReceiver(rechargePopupReceiver, new IntentFilter("RechargePopup"));

        // VPNActivity is excluded so it does not relaunch itself each time it resumes;
        // MainActivity is exempt as well.
        if (!(activity instanceof MainActivity) && !(activity instanceof VPNActivity)) {
            if (VpnChecker.isVpnActive(this)) {
                Intent i = new Intent(getApplicationContext(), VPNActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        }

        // Runs independently of the VPN check, so a device with both a VPN and ADB on gets both
        // screens started.
        if (!(activity instanceof MainActivity) && !(activity instanceof USBDebuggingActivity)) {
            if (AppHelper.isAdbEnabled(this)) {
                Intent i = new Intent(getApplicationContext(), USBDebuggingActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        // Runs for every activity, so each saved Bundle carries a copy of the session fields that
        // onActivityCreated restores.
        outState.putString("USER_ID", AppHelper.userName);
        outState.putString("TOKEN", AppHelper.password);
        outState.putSerializable("USER", AppHelper.session);
        outState.putSerializable("NEWS", AppHelper.cachedNotifications);
        outState.putString("FIREBASE_TOKEN", AppHelper.deviceToken);
        outState.putString("LATITUDE", AppHelper.mpin);
        outState.putString("LONGITUDE", AppHelper.email);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }
}
