/*
 * Runs the app's home screen. onCreate links a navigation controller found on the fragment host to
 * the bottom bar and to a second space-style bar, checks for app updates, sends a home-data
 * request and a support request, pushes four launcher shortcuts, and starts the notification and
 * fine-location permission steps. onValueChanged parses server replies according to the shared
 * requestType field, so that field must be set before each support request is sent. A support
 * reply fills supportNumbers. The contact sync then finds which of those numbers are not in the
 * phone's contacts and writes them under a single raw contact whose id is kept in rawContactId.
 * Permission and settings results come back through onRequestPermissionsResult and
 * onActivityResult, and each one resumes the step that asked for it.
 */
package com.fennotro;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

import dialogs.ActionCallback;
import dialogs.AlertDialogBuilder;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.appcompat.widget.RowActionClickListener;
import androidx.appcompat.widget.ParsedPostRequest;
import androidx.biometric.LocationDialogClickListener;
import androidx.core.graphics.drawable.IconCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.firebase.inappmessaging.HomeActivityCallbacks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.luseen.spacenavigation.SpaceNavigationView;

import app.text2.AppUpdateFailureHandler;
import app.text2.AppUpdateHandler;
import app.text2.DialogDismissListener;
import app.text2.HomeInstallListener;
import app.text2.LocationResultHandler;
import app.text2.LocationSuccessListener;
import app.text2.NotificationPermissionHandler;
import app.text2.RestartAppHandler;
import app.text2.SafetyNetCheckListener;

import base.AlertBuilder;
import androidx.appcompat.app.AlertDialog;
import base.BaseActivity;
import app.actionbar.ClickHandler;

import androidx.activity.result.contract.ActivityResultContracts;

import navigation.NavController;
import navigation.NavSelectors;

import navigationui.AppBarConfiguration;
import navigationui.BottomNavDestinationListener;
import app.text2.NavigationTabListener;

import com.luseen.spacenavigation.SpaceItem;

import network.ConnectionChecker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import app.network.AppHelper;
import util.CompletionCallback;
import util.ResultListener;
import app.network.ValueChangeListener;
import app.network.ServiceStatus;
import app.network.ApiUrls;
import app.network.VersionCheckTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.PermissionHelper;
import androidx.core.app.ActivityCompat;

import compat.ColorCompat;

import ui.ViewHelper;

/**
 * This instance is passed as both context and listener to the request objects. onValueChanged
 * tells the replies apart only through requestType, never through the reply content.
 */
public class HomeActivity extends BaseActivity implements ResultListener, CompletionCallback, ValueChangeListener {

    public RelativeLayout rootLayout;
    public BottomNavigationView bottomNav;
    /**
     * The field is static, so it keeps the bar from the latest onCreate. onCreate fills it and
     * onBackPressed uses it to keep its selected index in step with bottomNav.
     */
    public static SpaceNavigationView spaceNavigationView;

    /**
     * Set to true in onCreate after the update check has started and before the two server
     * requests are sent.
     */
    public static Boolean isActive = false;
    /**
     * Saved into the instance-state bundle as a Serializable under SERVICE_STATUS, and replaced
     * from that bundle in onRestoreInstanceState.
     */
    public static ArrayList<ServiceStatus> serviceStatus = new ArrayList<>();
    /**
     * Overwritten only when the launch intent carries the IsNotification extra. Otherwise it keeps
     * whatever value the static field already held.
     */
    public static Boolean isNotification = false;
    /**
     * Read from the launch intent only when the shortcutType extra is present. serviceId is read
     * only inside that same check, and both start as 0 and the empty string.
     */
    public static int shortcutType = 0;
    public static String serviceId = "";
    public final boolean isEnabled = true;
    /**
     * Read from remote config only while online, and forced to true if that read throws. It
     * chooses which AppUpdateHandler variant onCreate and onResume attach, and whether onPause
     * unregisters appUpdateListener.
     */
    public boolean mandatoryUpdateEnabled = false;

    /**
     * Both location fields are created in requestLocationSettings. They are kept as fields rather
     * than locals so that code holding this activity can reach them later.
     */
    public FusedLocationProviderClient fusedLocationClient;
    public LocationResultHandler locationCallback;

    /**
     * Stays null if the device was offline during onCreate, because the manager is created only on
     * the connected path. onResume's try block then catches the resulting exception.
     */
    public AppUpdateManager appUpdateManager;
    public TextView notificationBadge;
    /**
     * Holds the unread count as text. onResume writes it and then invalidates the menu, and
     * onCreateOptionsMenu copies it into the badge.
     */
    public String notificationCount = "0";

    /**
     * Tags the next support request. callType (1) makes the reply build supportNumbers and start
     * the contact sync, and whatsappType (2) makes the reply open a chat link.
     */
    public Integer requestType = 0;
    public final Integer callType = 1;
    public final Integer whatsappType = 2;

    /**
     * Only unregistered in onPause, and only when mandatoryUpdateEnabled is false.
     */
    public final HomeInstallListener appUpdateListener = new HomeInstallListener(this);

    /**
     * Both raw lists hold Strings. supportNumbers is rebuilt from each callType reply, and
     * missingContacts is rebuilt on each syncSupportContacts pass.
     */
    public ArrayList missingContacts = new ArrayList<>();
    public ArrayList supportNumbers = new ArrayList<>();
    /**
     * Request codes that onRequestPermissionsResult checks. The location request uses the literal
     * 101 instead of a field.
     */
    public final int readContactsRequestCode = 1;
    public final int writeContactsRequestCode = 2;
    /**
     * 0 means no target contact is known yet. syncSupportContacts sets it when a stored number
     * matches, and saveSupportContacts creates a raw contact when it is still 0.
     */
    public long rawContactId = 0;

    /**
     * Registered at field initialization, because androidx requires registerForActivityResult to
     * be called before the activity reaches STARTED. onCreate launches it with POST_NOTIFICATIONS
     * when no rationale is needed.
     */
    public final ActivityResultLauncher settingsLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new HomeActivityCallbacks(this, 28));
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // The toolbar shows no title. Only its menu items (notification, search, chat) are used.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Window window = HomeActivity.this.getWindow();
        int colorCode = ColorCompat.getColor(this, R.color.secondary);
        window.setStatusBarColor(colorCode);

        spaceNavigationView = findViewById(R.id.space_navigation_view);

        rootLayout = findViewById(R.id.rootLayout);
        bottomNav = findViewById(R.id.bottom_navigation);

        Intent intent = getIntent();
        // Each extra is checked with hasExtra first. That way a missing extra leaves the static
        // field's current value in place instead of resetting it to the default.
        if (intent.hasExtra("IsNotification")) {
            isNotification = intent.getBooleanExtra("IsNotification", false);
        }

        if (intent.hasExtra("isNewLogin")) {
            Boolean isNewLogin = intent.getBooleanExtra("isNewLogin", false);
        }

        if (intent.hasExtra("shortcutType")) {
            shortcutType = intent.getIntExtra("shortcutType", 0);

            if (intent.hasExtra("serviceID")) {
                serviceId = intent.getStringExtra("serviceID");
            }
        }

        // These four tabs are the top-level set passed to the app bar configuration, which
        // NavigationTabListener receives with the controller.
        int[] topLevelDestinations = new int[]{
                R.id.navigation_home,
                R.id.navigation_more,
                R.id.navigation_services,
                R.id.navigation_fund_request

        };

        // The int array is copied into a HashSet because the AppBarConfiguration constructor takes
        // a set.
        HashSet<Integer> topLevelDestinationsSet = new HashSet<>();
        for (int destination: topLevelDestinations) {
            topLevelDestinationsSet.add(destination);
        }

        AppBarConfiguration appBarConfiguration = new AppBarConfiguration(topLevelDestinationsSet, null);

        View navHostView;
        // From API 28, requireViewById throws by itself if the id is missing. Below that, the same
        // check is done by hand, so both paths fail in the same way.
        if (Build.VERSION.SDK_INT >= 28) {
            navHostView = (View) ActivityCompat.requireViewById(this, R.id.fragment);
        } else {
            navHostView = findViewById(R.id.fragment);
            if (navHostView == null) {
                throw new IllegalArgumentException("ID does not reference a View inside this Activity");
            }
        }

        // Find the first NavController set on the host view or one of its parents
        Sequence parentViews = SequencesKt.generateSequence(navHostView, NavSelectors.parentSelector);
        NavSelectors controllerSelector = NavSelectors.controllerSelector;
        Sequence navControllers = SequencesKt.mapNotNull(parentViews, controllerSelector);
        Iterable nonNullNavControllers = SequencesKt.asIterable(navControllers);
        Iterator navControllerIterator = nonNullNavControllers.iterator();
        // The sequence is lazy, so the walk up the parents stops at the first view that carries a
        // controller. If there is none, the result is null.
        NavController navController = (NavController) (navControllerIterator.hasNext() ? navControllerIterator.next() : null);
        // Navigation cannot work without a controller, so onCreate fails at this point rather than
        // later on the first tab click.
        if (navController == null) {
            throw new IllegalStateException("Activity " + this + " does not have a NavController set on 2131362537");
        }

        navController.addListener(new NavigationTabListener(this, appBarConfiguration));

        NavigationBarView navigationBarView = bottomNav;
        // Selections on the bottom bar are forwarded to the nav controller through this listener.
        navigationBarView.setOnItemSelectedListener(new HomeActivityCallbacks(navController, 2));
        // The bar is held weakly so that the destination listener, which the controller keeps for
        // its whole life, does not by itself keep the bar view reachable.
        WeakReference reference = new WeakReference<>(navigationBarView);
        navController.addListener(new BottomNavDestinationListener(reference, navController));

        // The saved state is handed over before the items are added. The order of the four adds
        // fixes the indexes that onBackPressed passes to changeCurrentItem.
        spaceNavigationView.savedInstanceState = savedInstanceState;
        spaceNavigationView.spaceItems.add(new SpaceItem(getResources().getString(R.string.app_name), 2131951626));
        spaceNavigationView.spaceItems.add(new SpaceItem(getResources().getString(2132017895), 2131951640));
        spaceNavigationView.spaceItems.add(new SpaceItem(getResources().getString(2132018114), 2131951647));
        spaceNavigationView.spaceItems.add(new SpaceItem(getResources().getString(2132018041), 2131951643));

        spaceNavigationView.setSpaceOnClickListener(new NavigationTabListener(this, 0));

        // When offline, the whole update check is skipped and appUpdateManager stays null until a
        // later onCreate.
        if (ConnectionChecker.isConnected(this)) {
            try {
                FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
                // If the remote config read throws, mandatoryUpdateEnabled becomes true, so the
                // stricter update path is taken.
                mandatoryUpdateEnabled = remoteConfig.getBoolean("mandatory_update_enabled");
            } catch (Exception e) {
                e.printStackTrace();

                // Set default value to true if error occurs
                mandatoryUpdateEnabled = true;
            }

            // Mandatory mode attaches handler variants 2 and 0 here. If creating the manager
            // throws, or the mode is off, checkForAppUpdate runs instead with its own variants and
            // fallback.
            if (mandatoryUpdateEnabled) {
                try {
                    appUpdateManager = AppUpdateManagerFactory.create(HomeActivity.this);

                    Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

                    appUpdateInfoTask.addOnSuccessListener(new AppUpdateHandler(this, 2));
                    appUpdateInfoTask.addOnFailureListener(new AppUpdateFailureHandler(this, 0));
                } catch (Exception exception) {
                    exception.printStackTrace();
                    checkForAppUpdate();
                }
            } else {
                checkForAppUpdate();
            }
        }

        isActive = true;

        // Home data is requested without setting requestType first, so onValueChanged treats its
        // reply by whatever requestType holds at that moment.
        new ParsedPostRequest(this, this, ApiUrls.homeDataUrl, new HashMap<>(), this, false, 8).send();

        // requestType is set to callType before the support request is sent, so its reply is
        // parsed into supportNumbers and starts the contact sync.
        requestType = callType;
        new EncryptedPostRequest(this, this, ApiUrls.supportUrl, new HashMap<>(), this, true).send();

        // Set dynamic shortcuts
        ShortcutInfoCompat.Builder addMoney = new ShortcutInfoCompat.Builder(this, "add_money");
        addMoney.setShortLabel(getResources().getString(R.string.add_money));
        addMoney.setIcon(IconCompat.createWithResource(this, R.drawable.ic_add_money));

        // Each shortcut clears the task and opens MainActivity with a different shortcutType, 1 to
        // 4. pushDynamicShortcut updates any shortcut with the same id rather than adding a
        // duplicate, so running onCreate again does not pile them up.
        Intent addMoneyIntent = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).setAction(Intent.ACTION_VIEW)
                .putExtra("shortcutType", 1);

        addMoney.setIntents(new Intent[]{addMoneyIntent});
        ShortcutManagerCompat.pushDynamicShortcut(this, addMoney.build());

        ShortcutInfoCompat.Builder rechargeBill = new ShortcutInfoCompat.Builder(this, "recharge_bill");
        rechargeBill.setShortLabel(getResources().getString(R.string.recharge_bill));
        rechargeBill.setIcon(IconCompat.createWithResource(this, R.drawable.ic_shortcut_prepaid));

        Intent rechargeBillIntent = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).setAction(Intent.ACTION_VIEW)
                .putExtra("shortcutType", 2);

        rechargeBill.setIntents(new Intent[]{rechargeBillIntent});
        ShortcutManagerCompat.pushDynamicShortcut(this, rechargeBill.build());

        ShortcutInfoCompat.Builder transactions = new ShortcutInfoCompat.Builder(this, "transactions");
        transactions.setShortLabel(getResources().getString(R.string.transactions));
        transactions.setIcon(IconCompat.createWithResource(this, R.drawable.ic_shortcut_transactions));

        Intent transactionsIntent = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).setAction(Intent.ACTION_VIEW)
                .putExtra("shortcutType", 3);

        transactions.setIntents(new Intent[]{transactionsIntent});
        ShortcutManagerCompat.pushDynamicShortcut(this, transactions.build());

        ShortcutInfoCompat.Builder wallet = new ShortcutInfoCompat.Builder(this, "wallet");
        wallet.setShortLabel(getResources().getString(R.string.wallet));
        wallet.setIcon(IconCompat.createWithResource(this, R.drawable.ic_shortcut_wallet));

        Intent walletIntent = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).setAction(Intent.ACTION_VIEW)
                .putExtra("shortcutType", 4);

        wallet.setIntents(new Intent[]{walletIntent});
        ShortcutManagerCompat.pushDynamicShortcut(this, wallet.build());

        // Check whether Verify Apps is enabled on the device
        try {
            // The result is handled in SafetyNetCheckListener. A failure while creating the client
            // or the task is only printed, and startup carries on.
            SafetyNet.getClient(this).isVerifyAppsEnabled().addOnCompleteListener(new SafetyNetCheckListener(this));
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Check whether POST_NOTIFICATIONS permission is granted or not
        if (Build.VERSION.SDK_INT >= 33) {
            // POST_NOTIFICATIONS only exists from API 33. Below that this block is skipped, and
            // notifications need no runtime grant.
            if (ColorCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                boolean shouldShowRequest = shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS);

                // When the system says a rationale is due, a dialog that cannot be cancelled is
                // shown first and its buttons decide what comes next. Otherwise the permission is
                // requested directly through settingsLauncher.
                if (shouldShowRequest) {
                    AlertDialogBuilder enablePermissionDialog = new AlertDialogBuilder(this);
                    enablePermissionDialog.setTitle("Enable Notification Permission");
                    enablePermissionDialog.setMessage("Notifications will not be shown unless you enable this permission.");
                    enablePermissionDialog.cancelable = false;
                    enablePermissionDialog.animationRes = 2131951617;
                    enablePermissionDialog.setPositiveButton(getResources().getString(R.string.ok), 2131230994, new NotificationPermissionHandler(this, 0));
                    enablePermissionDialog.setNegativeButton(getResources().getString(R.string.not_now), R.drawable.ic_cancel, new RestartAppHandler(this, 0));

                    ActionCallback enableLocationView = enablePermissionDialog.build();
                    enableLocationView.animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    enableLocationView.show();
                } else {
                    settingsLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
            }
        }

        // The location permission and settings chain runs last, after the update, request and
        // shortcut work has been started.
        checkForAppUpdate2();
    }

    /**
     * This is the non-mandatory update path, with handler variants 4 and 3. If the Play update
     * manager cannot be created or queried, a VersionCheckTask is started with empty version
     * fields, and this activity as its callback, to check by other means.
     */
    public void checkForAppUpdate() {
        try {
            appUpdateManager = AppUpdateManagerFactory.create(HomeActivity.this);

            Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

            appUpdateInfoTask.addOnSuccessListener(new AppUpdateHandler(this, 4));
            appUpdateInfoTask.addOnFailureListener(new AppUpdateFailureHandler(this, 3));
        } catch (Exception exception) {
            exception.printStackTrace();

            // The application context is given to the task rather than the activity.
            final Context context = getApplicationContext();
            VersionCheckTask versionCheckTask = new VersionCheckTask();
            versionCheckTask.lastResult = "";
            versionCheckTask.latestVersion = "";
            versionCheckTask.callback = this;
            versionCheckTask.context = context;
            versionCheckTask.execute(new String[0]);
        }
    }

    /**
     * Starts the fine-location chain. Without the grant it requests the permission with code 101,
     * and onRequestPermissionsResult then calls requestLocationSettings or showPermissionDialog.
     * With the grant it goes straight to the settings check.
     */
    public void checkForAppUpdate2() {
        if (ColorCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            boolean showRationale = PermissionHelper.shouldShowRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
            String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};

            if (showRationale) {
                PermissionHelper.requestPermissions(this, permissions, 101);
            } else {
                PermissionHelper.requestPermissions(this, permissions, 101);
            }
        } else {
            requestLocationSettings();
        }
    }

    /**
     * Builds a high-accuracy request with a 10000 ms interval and a 5000 ms fastest interval, and
     * asks the settings client whether the device settings allow it. The success and failure
     * listeners are scoped to this activity, so the Tasks API removes them when the activity
     * stops.
     */
    public void requestLocationSettings() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        SettingsClient settingsClient = LocationServices.getSettingsClient(this);

        locationCallback = new LocationResultHandler(this, 0);

        final LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder locationSettingsRequest = new LocationSettingsRequest.Builder();
        locationSettingsRequest.addLocationRequest(locationRequest);

        settingsClient.checkLocationSettings(locationSettingsRequest.build())
                .addOnSuccessListener(this, new LocationSuccessListener(this, locationRequest, 0))
                .addOnFailureListener(this, new AppUpdateFailureHandler(this, 1));
    }

    /**
     * Each support number is searched for in every phone row of the contacts provider, so three
     * support numbers mean three full queries. A number is added to missingContacts only when a
     * non-empty query finds no row that contains it.
     */
    public void syncSupportContacts() {
        try {
            missingContacts = new ArrayList<>();

            for (String contact1 : (ArrayList<String>) supportNumbers) {
                boolean isContactExists = false;

                Uri cUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                Cursor cursor1 = getContentResolver().query(cUri, null, null, null, null);
                try {

                if (cursor1 != null && cursor1.getCount() > 0) {
                    cursor1.moveToFirst();

                    do {
                        String contactName = cursor1.getString(cursor1.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        String contactNumber = cursor1.getString(cursor1.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                        // stripSeparators removes spaces, dashes and parentheses, so "+1 (555)
                        // 123-4567" becomes "+15551234567" before the comparison.
                        contactNumber = PhoneNumberUtils.stripSeparators(contactNumber);
                        // The match is by substring. Support number "12345" matches a stored
                        // "0012345". rawContactId ends up as the raw contact of the last support
                        // number that matched.
                        if (contactNumber.contains(contact1)) {
                            isContactExists = true;

                            long id = cursor1.getLong(cursor1.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID));
                            rawContactId = id;

                            break;
                        } else {
                            isContactExists = false;
                        }
                    } while (cursor1.moveToNext());

                    // When the query returns null or no rows, this check is never reached, so the
                    // number is not marked missing.
                    if (!isContactExists) {
                        missingContacts.add(contact1);
                    }
                }
                } finally {
                    // The cursor is closed in finally, so it is released even if a column lookup
                    // or read throws partway through the rows.
                    if (cursor1 != null) {
                        cursor1.close();
                    }
                }
            }

            // New rows are written only when something is missing. Without WRITE_CONTACTS, the
            // request is made with writeContactsRequestCode, and a grant calls saveSupportContacts
            // from onRequestPermissionsResult.
            if (missingContacts.size() > 0) {
                if (ColorCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    saveSupportContacts();
                } else {
                    PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.WRITE_CONTACTS}, writeContactsRequestCode);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Runs again after each invalidateOptionsMenu from onResume, which refreshes the badge. The
     * text is parsed back as a number: "3" shows the badge, while "0" or text that is not a number
     * hides it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.home_menu, menu);

        MenuItem notificationItem = menu.findItem(R.id.action_notification);
        View notificationView = notificationItem.getActionView();

        notificationBadge = notificationView.findViewById(R.id.notificationCount);
        notificationBadge.setText(notificationCount);

        if (notificationBadge != null) {
            try {
                int total = Integer.parseInt(notificationBadge.getText().toString().trim());
                if (total == 0) {
                    notificationBadge.setVisibility(View.GONE);
                } else {
                    notificationBadge.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                notificationBadge.setVisibility(View.GONE);
            }
        }

        // The notification item uses a custom action view. Clicks on that view are routed through
        // this listener with the item.
        notificationView.setOnClickListener(new RowActionClickListener(2, this, notificationItem));

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Shown when fine location is denied (code 101) or the settings prompt is cancelled (code
     * 100). It cannot be cancelled, so its single neutral button is the only way out. show is
     * wrapped because it can throw when the window is no longer valid.
     */
    public void showPermissionDialog() {
        AlertBuilder builder = new AlertBuilder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.location_required);
        builder.setMessage(R.string.setting_location);

        builder.setNeutralButton(R.string.okay, new LocationDialogClickListener(this, 2));

        Dialog dialog = builder.create();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All missing numbers are attached to one raw contact: the matched one if syncSupportContacts
     * found it, otherwise one created here on the first pass. For example, missing ["111","222"]
     * with rawContactId 0 creates contact 57, adds its name row, then adds both phone rows to 57.
     */
    public void saveSupportContacts() {
        try {
            for (Object o : missingContacts) {
                Uri phoneUri = ContactsContract.Data.CONTENT_URI;

                // insertContact returns 0 on failure, which leaves rawContactId at 0. The next
                // missing number then tries to create the contact again.
                if (rawContactId == 0) {
                    rawContactId = insertContact();

                    String displayName = getResources().getString(R.string.app_name) + " Support";
                    insertDisplayName(phoneUri, displayName, rawContactId);
                }

                String contact = (String) o;
                insertPhoneNumber(phoneUri, rawContactId, contact);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts an empty raw contact, so the provider's default account is used. parseId reads the
     * new row's id from the returned Uri, and the method returns 0 if any step throws.
     */
    private long insertContact() {
        long id = 0;

        try {
            ContentValues contactValues = new ContentValues();
            Uri rawContactUri = getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, contactValues);
            id = ContentUris.parseId(rawContactUri);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return id;
    }

    /**
     * The support label is stored as the given name of a structured-name data row linked to
     * rawContactId.
     */
    private void insertDisplayName(Uri addContactsUri, String name, long rawContactId) {
        try {
            ContentValues displayNameValues = new ContentValues();
            displayNameValues.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            displayNameValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            displayNameValues.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name);
            getContentResolver().insert(addContactsUri, displayNameValues);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Each number becomes its own phone data row on rawContactId, typed as a work number.
     */
    public void insertPhoneNumber(Uri addContactsUri, long rawContactId, String phoneNumber) {
        try {
            ContentValues phoneNumberValues = new ContentValues();
            phoneNumberValues.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            phoneNumberValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            phoneNumberValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber);
            phoneNumberValues.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
            getContentResolver().insert(addContactsUri, phoneNumberValues);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Only the false case shows anything. The dialog cannot be cancelled, so the OK button, which
     * dismisses it through DialogDismissListener, is the way to close it.
     */
    public void showSupportDialog(Boolean isForWhatsapp) {
        if (!isForWhatsapp) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_message, null);

            TextView txtMessage = view.findViewById(R.id.txtMessage);
            Button btnOk = view.findViewById(R.id.btnOk);
            txtMessage.setText(getResources().getString(R.string.save_contacts_in_phone, getResources().getString(R.string.app_name)));

            AlertBuilder builder = new AlertBuilder(this);
            builder.setCancelable(false);
            builder.setView(view);

            AlertDialog dialog = builder.create();
            try {
                dialog.show();
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            btnOk.setOnClickListener(new DialogDismissListener(dialog, 0));

            ViewHelper.applyStyle(btnOk);
        }
    }

    /**
     * The chat item sets requestType to whatsappType before sending the support request, so its
     * reply opens a chat link instead of starting the contact sync.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = null;
        if(item.getItemId() == R.id.action_notification) {
            intent = new Intent(this, NotificationsActivity.class);
            startActivity(intent);
        } else if(item.getItemId() == R.id.action_search) {
            intent = new Intent(this, SearchActivity.class);
            startActivity(intent);
        } else if (item.getItemId() == R.id.action_chat) {
            requestType = whatsappType;
            new EncryptedPostRequest(this, this, ApiUrls.supportUrl, new HashMap<>(), this, true).send();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Unread items are counted from the JSON array stored under notif. For example, one unread
        // CASHBACK item with is_cashback_shown false plus one read item gives a count of 1 and one
        // scratch-card dialog. A JSON error leaves the count at 0, because the count is assigned
        // only after the loop.
        SharedPreferences shp = getSharedPreferences("notif_pref", MODE_PRIVATE);
        int notificationCount = 0;

        if (shp.contains("notif")) {
            String notificationsString = shp.getString("notif", "0");

            try {
                JSONArray notificationsArray = new JSONArray(notificationsString);

                JSONArray unreadNotificationsArray = new JSONArray();
                for (int i = 0; i < notificationsArray.length(); i++) {
                    JSONObject notificationObject = notificationsArray.getJSONObject(i);
                    if (!notificationObject.getBoolean("is_read")) {
                        unreadNotificationsArray.put(notificationObject);
                    }

                    // A scratch-card dialog opens for every CASHBACK item not yet marked as shown,
                    // whether or not it has been read.
                    String notificationType = notificationObject.getString("notif_title");
                    if (notificationType.equals("CASHBACK")) {
                        if (!notificationObject.getBoolean("is_cashback_shown")) {
                            int notificationID = notificationObject.getInt("id");
                            String notificationMessage = notificationObject.getString("notif_body");
                            AppHelper.showScratchCardDialog(this, this, notificationType, notificationMessage, notificationID);
                        }
                    }
                }

                notificationCount = unreadNotificationsArray.length();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        this.notificationCount = String.valueOf(notificationCount);
        // Makes the system call onCreateOptionsMenu again, so the badge picks up the new count.
        invalidateOptionsMenu();

        // The update check is repeated on every resume, with handler variant 0 in mandatory mode
        // and 1 otherwise. If appUpdateManager is null, the exception is caught and printed.
        try {
            if (mandatoryUpdateEnabled) {
                Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
                appUpdateInfoTask.addOnSuccessListener(new AppUpdateHandler(this, 0));
            } else {
                Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
                appUpdateInfoTask.addOnSuccessListener(new AppUpdateHandler(this, 1));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // In mandatory mode the install listener is left registered while paused. A null manager,
        // from an offline start, is skipped.
        if (appUpdateManager != null) {
            try {
                if (!mandatoryUpdateEnabled) {
                    appUpdateManager.unregisterListener(appUpdateListener);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves along the tabs in a fixed order: services → more → fund request → home. On
        // home it asks for confirmation before leaving. spaceNavigationView.changeCurrentItem is given the
        // matching tab index so both bars stay in step.
        switch (bottomNav.getSelectedItemId()) {
            case R.id.navigation_more:
                bottomNav.setSelectedItemId(R.id.navigation_fund_request);
                spaceNavigationView.changeCurrentItem(1);

                break;
            case R.id.navigation_services:
                bottomNav.setSelectedItemId(R.id.navigation_more);
                spaceNavigationView.changeCurrentItem(2);

                break;
            // No branch calls super.onBackPressed, so leaving the app goes only through this
            // dialog's exit button, and a selected item outside these four cases does nothing.
            case R.id.navigation_home:
                AlertDialogBuilder confirmBackDialog = new AlertDialogBuilder(this);
                confirmBackDialog.setTitle(getResources().getString(R.string.confirm_exit));
                confirmBackDialog.setMessage(getResources().getString(R.string.sure_to_exit));
                confirmBackDialog.cancelable = false;
                confirmBackDialog.animationRes = 2131951623;
                confirmBackDialog.setPositiveButton(getResources().getString(R.string.exit), R.drawable.ic_tick, new RestartAppHandler(this, 1));
                confirmBackDialog.setNegativeButton(getResources().getString(R.string.not_now), R.drawable.ic_cancel, new NavigationTabListener(this, 1));

                ActionCallback confirmExitView = confirmBackDialog.build();
                confirmExitView.animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                confirmExitView.show();

                break;
            case R.id.navigation_fund_request:
                bottomNav.setSelectedItemId(R.id.navigation_home);
                spaceNavigationView.changeCurrentItem(0);

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 100 is the location settings prompt: OK repeats the settings check, and cancel
        // shows the permission dialog. Code 2 finishes the activity on RESULT_CANCELED or result
        // code 1. Code 1 is ignored.
        switch (requestCode) {
            case 1:
                break;
            case 2:
                if (resultCode != Activity.RESULT_OK) {
                    if (resultCode == Activity.RESULT_CANCELED) {
                        finish();
                    } else if (resultCode == 1) {
                        finish();
                    }
                }
                break;
            case 100:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        requestLocationSettings();
                        break;
                    case Activity.RESULT_CANCELED:
                        showPermissionDialog();
                        break;
                }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array, from an interrupted request, is ignored. Only the first result is
        // read, because every request here asks for one permission.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == readContactsRequestCode) {
                    syncSupportContacts();
                } else if (requestCode == writeContactsRequestCode) {
                    saveSupportContacts();
                } else if (requestCode == 101) {
                    requestLocationSettings();
                }
            } else {
                // A location denial shows the explanatory dialog. A denial of either contacts
                // permission only shows a status toast.
                if (requestCode == 101) {
                    showPermissionDialog();
                } else {
                    AppHelper.showStatusToast(this, 3, getResources().getString(R.string.permission_rejected));
                }
            }
        }
    }

    /**
     * Copies AppHelper's static values into the bundle so they survive the process being
     * recreated. Each key must match the one read in onRestoreInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("USER_ID", AppHelper.userName);
        outState.putString("TOKEN", AppHelper.password);
        outState.putSerializable("SERVICE_STATUS", serviceStatus);
        outState.putString("FIREBASE_TOKEN", AppHelper.deviceToken);
        outState.putString("LATITUDE", AppHelper.mpin);
        outState.putString("LONGITUDE", AppHelper.email);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // The system calls this only when a saved bundle exists. A missing key sets the matching
        // value to null.
        super.onRestoreInstanceState(savedInstanceState);

        AppHelper.userName = savedInstanceState.getString("USER_ID");
        AppHelper.password = savedInstanceState.getString("TOKEN");
        serviceStatus = (ArrayList) savedInstanceState.getSerializable("SERVICE_STATUS");
        AppHelper.deviceToken = savedInstanceState.getString("FIREBASE_TOKEN");
        AppHelper.mpin = savedInstanceState.getString("LATITUDE");
        AppHelper.email = savedInstanceState.getString("LONGITUDE");
    }

    @Override
    public void onValueChanged(final String response, boolean error) {
        // Replies flagged as errors are dropped, and requestType keeps its value for the next
        // reply.
        if (!error) {
            if (requestType.compareTo(callType) == 0) {
                try {
                    // supportNumbers is reset before parsing, so a missing key leaves the list
                    // empty after the JSONException is caught.
                    supportNumbers = new ArrayList<>();

                    JSONObject jsonObject = new JSONObject(response);

                    String customerSupport = jsonObject.getString("customer_support");
                    String salesSupport = jsonObject.getString("sales_support");
                    String whatsappSupport = jsonObject.getString("whatsapp_support");

                    // Only the first two comma-separated parts are kept, and each is trimmed. For
                    // example, customer "111, 222", sales "222" and whatsapp "333" give
                    // ["111","222","333"]. Values with no comma are added untrimmed.
                    if (customerSupport.contains(",")) {
                        String[] customerSupportArray = customerSupport.split(",");

                        String c = customerSupportArray[0].trim();
                        if (!supportNumbers.contains(c)) {
                            supportNumbers.add(c);
                        }

                        String c1 = customerSupportArray[1].trim();
                        if (!supportNumbers.contains(c1)) {
                            supportNumbers.add(c1);
                        }
                    } else {
                        if (!supportNumbers.contains(customerSupport)) {
                            supportNumbers.add(customerSupport);
                        }
                    }

                    if (salesSupport.contains(",")) {
                        String[] salesSupportArray = salesSupport.split(",");

                        String s = salesSupportArray[0].trim();
                        if (!supportNumbers.contains(s)) {
                            supportNumbers.add(s);
                        }

                        String s1 = salesSupportArray[1].trim();
                        if (!supportNumbers.contains(s1)) {
                            supportNumbers.add(s1);
                        }
                    } else {
                        if (!supportNumbers.contains(salesSupport)) {
                            supportNumbers.add(salesSupport);
                        }
                    }

                    if (!supportNumbers.contains(whatsappSupport)) {
                        supportNumbers.add(whatsappSupport);
                    }

                    // With READ_CONTACTS granted, the sync runs now. Otherwise the permission is
                    // requested with readContactsRequestCode, and a grant calls
                    // syncSupportContacts.
                    if (ColorCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                        syncSupportContacts();
                    } else {
                        PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, readContactsRequestCode);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else if (requestType.compareTo(whatsappType) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String contact = jsonObject.getString("whatsapp_support");

                    // The whatsapp_support value is appended to the fixed link prefix. The view
                    // intent is wrapped in a chooser with an empty title.
                    String url = "https://api.whatsapp.com/send?phone=91" + contact;
                    startActivity(Intent.createChooser(new Intent("android.intent.action.VIEW", Uri.parse(url)), ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Static and given the activity explicitly, so an update callback can show it. rootLayout must
     * already be set by onCreate. The bar stays until its RESTART action is used, which goes to
     * ClickHandler variant 4.
     */
    public static void showUpdateSnackbar(HomeActivity activity) {
        Snackbar snackbar = Snackbar.make(activity.rootLayout, "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RESTART", new ClickHandler(activity, 4));
        
        int snackbarColor = activity.getResources().getColor(R.color.accent);
        snackbar.setActionTextColor(snackbarColor);
        
        snackbar.show();
    }
}
