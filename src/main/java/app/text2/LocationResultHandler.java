/*
 * Receives a location fix for one of several screens, with mode choosing the screen. Each branch
 * casts the stored BaseActivity to that screen's type and stops its updates through the screen's
 * own client and locationCallback fields. It then attaches the screen's listeners to the removal
 * task and checks the fix. A real fix is stored, a mock fix opens the mock-location alert, and a
 * missing fix shows a toast. The activity type must match mode, or the cast throws
 * ClassCastException.
 */
package app.text2;

import android.location.Location;
import android.os.Build;

import app.callbacks.EkycFailureListener;
import app.dmt.ui.DmtFailureListener;
import app.listeners.ResolutionFailureListener;
import app.network.AppHelper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.fennotro.HomeActivity;
import com.fennotro.LoginActivity;
import com.fennotro.R;
import com.fennotro.banking.aeps.AEPSActivity;
import com.fennotro.banking.aeps.AEPSAddBeneficiary;
import com.fennotro.banking.aeps.AEPSLogin;
import com.fennotro.banking.aeps.AEPSLogin2FA;
import com.fennotro.banking.aeps.AEPSSettlement;
import com.fennotro.banking.dmt.DMT;
import com.fennotro.profile.EKYCVerification;
import com.fennotro.settings.CustomerBanks;

import success.SuccessListener;
import app.auth.SignInCompleteListener;

import base.BaseActivity;

import alerts.DateFormatter;

/**
 * Extends LocationCallback so the fused location provider can deliver results here. One class
 * serves ten screens, told apart by mode.
 */
public final class LocationResultHandler extends LocationCallback {

    /**
     * Fixed at construction and read on every result; its value must match the runtime type of
     * activity as listed in the switch.
     */
    public final int mode;
    /**
     * Held as BaseActivity and narrowed in each branch. The constructor accepts any screen, but
     * only the types named in the switch work.
     */
    public final BaseActivity activity;

    public LocationResultHandler(BaseActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        // A boxed Boolean that each branch assigns before the if test reads it, so unboxing never
        // meets null.
        Boolean isMockLocation;
        // mode selects which activity requested the single location update
        switch (mode) {
            case 0: {
                super.onLocationResult(locationResult);
                // getLastLocation returns the newest fix in the batch and can be null, which the
                // check below handles.
                Location location = locationResult.getLastLocation();
                HomeActivity activity = (HomeActivity) this.activity;
                FusedLocationProviderClient fusedLocationClient = activity.fusedLocationClient;
                LocationCallback locationCallback = activity.locationCallback;
                // Removes whichever callback the activity holds in locationCallback. When that
                // field holds this handler, the request ends after this first result, making it a
                // one-shot fetch.
                com.google.android.gms.tasks.Task removeTask = fusedLocationClient.removeLocationUpdates(locationCallback);
                // The listeners are bound to the activity, so the Tasks API removes them when the
                // activity stops. AppUpdateHandler mode 3 accepts the Void result and does
                // nothing, and AppUpdateFailureHandler mode 2 only prints the stack trace.
                removeTask = removeTask.addOnCompleteListener(activity,
                                new SignInCompleteListener(activity, 3))
                        .addOnSuccessListener(activity,
                                new AppUpdateHandler(activity, 3))
                        .addOnFailureListener(activity,
                                new AppUpdateFailureHandler(activity, 2));
                if (location != null) {
                    // Location.isMock exists from API 31, and older devices use isFromMockProvider
                    // for the same flag.
                    if (Build.VERSION.SDK_INT >= 31) {
                        isMockLocation = location.isMock();
                    } else {
                        isMockLocation = location.isFromMockProvider();
                    }
                    if (isMockLocation) {
                        // The home branch passes true as the last alert argument, while every
                        // other branch passes false.
                        DateFormatter.showMockLocationAlert(activity, activity, true);
                    } else {
                        // Coordinates go to static strings in AppHelper, so they outlive this
                        // activity and other code can read them. For example, a latitude of
                        // 12.9716 is stored as "12.9716".
                        Double longitude = location.getLongitude();
                        Double latitude = location.getLatitude();
                        AppHelper.longitude = longitude.toString();
                        AppHelper.latitude = latitude.toString();
                    }
                } else {
                    // With no fix, any earlier AppHelper coordinates stay in place, because
                    // nothing is cleared here.
                    AppHelper.showStatusToast(activity, 3,
                            activity.getResources().getString(R.string.unable_to_fetch_location));
                }
                break;
            }
            case 1: {
                super.onLocationResult(locationResult);
                // Login branch: the same one-shot pattern, using LoginActivity's
                // fusedLocationClient and locationCallback.
                Location location2 = locationResult.getLastLocation();
                LoginActivity activity2 = (LoginActivity) this.activity;
                FusedLocationProviderClient fusedLocationClient2 = activity2.fusedLocationClient;
                LocationCallback locationCallback2 = activity2.locationCallback;
                com.google.android.gms.tasks.Task removeTask2 = fusedLocationClient2.removeLocationUpdates(locationCallback2);
                // Login attaches all three listener kinds: LoginCompleteListener mode 0,
                // SuccessListener mode 2 and LoginFailureListener mode 1.
                removeTask2 = removeTask2.addOnCompleteListener(activity2,
                                new LoginCompleteListener(activity2, 0))
                        .addOnSuccessListener(activity2,
                                new SuccessListener(activity2, 2))
                        .addOnFailureListener(activity2,
                                new LoginFailureListener(activity2, 1));
                if (location2 != null) {
                    if (Build.VERSION.SDK_INT >= 31) {
                        isMockLocation = location2.isMock();
                    } else {
                        isMockLocation = location2.isFromMockProvider();
                    }
                    if (isMockLocation) {
                        DateFormatter.showMockLocationAlert(activity2, activity2, false);
                    } else {
                        // Unlike mode 0, the coordinates stay as doubles on the LoginActivity
                        // instance and go away with it.
                        activity2.longitude = location2.getLongitude();
                        activity2.latitude = location2.getLatitude();
                    }
                } else {
                    // A null fix leaves the activity's previous longitude and latitude untouched.
                    AppHelper.showStatusToast(activity2, 3,
                            activity2.getResources().getString(R.string.unable_to_fetch_location));
                }
                break;
            }
            case 2: {
                super.onLocationResult(locationResult);
                Location location3 = locationResult.getLastLocation();
                AEPSActivity activity3 = (AEPSActivity) this.activity;
                // AEPSActivity names its client field locationClient rather than
                // fusedLocationClient; each branch reads the field name its own screen declares.
                FusedLocationProviderClient locationClient = activity3.locationClient;
                LocationCallback locationCallback3 = activity3.locationCallback;
                com.google.android.gms.tasks.Task removeTask3 = locationClient.removeLocationUpdates(locationCallback3);
                // Only a completion listener is attached here, so this screen gets no separate
                // success or failure callback for the removal.
                removeTask3 = removeTask3
                        .addOnCompleteListener(activity3,
                                new SignInCompleteListener(activity3, 7));
                if (location3 != null) {
                    if (Build.VERSION.SDK_INT >= 31) {
                        isMockLocation = location3.isMock();
                    } else {
                        isMockLocation = location3.isFromMockProvider();
                    }
                    if (isMockLocation) {
                        DateFormatter.showMockLocationAlert(activity3, activity3, false);
                    } else {
                        // Stored on the AEPSActivity instance only for a real fix, so a mock fix
                        // leaves the old values in place.
                        activity3.longitude = location3.getLongitude();
                        activity3.latitude = location3.getLatitude();
                    }
                } else {
                    AppHelper.showStatusToast(activity3, 3,
                            activity3.getResources().getString(R.string.unable_to_fetch_location));
                }
                break;
            }
            case 3: {
                super.onLocationResult(locationResult);
                Location location4 = locationResult.getLastLocation();
                AEPSAddBeneficiary activity4 = (AEPSAddBeneficiary) this.activity;
                // AEPSAddBeneficiary uses fusedLocationClient, as HomeActivity and LoginActivity
                // do, and SignInCompleteListener mode 8 watches the removal.
                FusedLocationProviderClient locationClient2 = activity4.fusedLocationClient;
                LocationCallback locationCallback4 = activity4.locationCallback;
                com.google.android.gms.tasks.Task removeTask4 = locationClient2.removeLocationUpdates(locationCallback4);
                removeTask4 = removeTask4
                        .addOnCompleteListener(activity4,
                                new SignInCompleteListener(activity4, 8));
                if (location4 != null) {
                    if (Build.VERSION.SDK_INT >= 31) {
                        isMockLocation = location4.isMock();
                    } else {
                        isMockLocation = location4.isFromMockProvider();
                    }
                    if (isMockLocation) {
                        // The activity is passed as both of the first two alert arguments, the
                        // same way every branch calls it.
                        DateFormatter.showMockLocationAlert(activity4, activity4, false);
                    } else {
                        activity4.longitude = location4.getLongitude();
                        activity4.latitude = location4.getLatitude();
                    }
                } else {
                    AppHelper.showStatusToast(activity4, 3,
                            activity4.getResources().getString(R.string.unable_to_fetch_location));
                }
                break;
            }
            case 4: {
                super.onLocationResult(locationResult);
                Location location5 = locationResult.getLastLocation();
                AEPSLogin activity5 = (AEPSLogin) this.activity;
                // AEPSLogin branch, with SignInCompleteListener mode 9 on the removal task and no
                // success or failure listener.
                FusedLocationProviderClient locationClient3 = activity5.locationClient;
                LocationCallback locationCallback5 = activity5.locationCallback;
                com.google.android.gms.tasks.Task removeTask5 = locationClient3.removeLocationUpdates(locationCallback5);
                removeTask5.addOnCompleteListener(activity5,
                        new SignInCompleteListener(activity5, 9));
                // AEPSLogin stores a non-null location only when it is not from a mock provider.
                if (location5 != null) {
                    if (Build.VERSION.SDK_INT >= 31) {
                        isMockLocation = location5.isMock();
                    } else {
                        isMockLocation = location5.isFromMockProvider();
                    }
                    if (isMockLocation) {
                        DateFormatter.showMockLocationAlert(activity5, activity5, false);
                    } else {
                        activity5.longitude = location5.getLongitude();
                        activity5.latitude = location5.getLatitude();
                    }
                } else {
                    AppHelper.showStatusToast(activity5, 3,
                            activity5.getResources().getString(R.string.unable_to_fetch_location));
                }
                break;
            }
            case 5: {
                super.onLocationResult(locationResult);
                Location location6 = locationResult.getLastLocation();
                AEPSLogin2FA activity6 = (AEPSLogin2FA) this.activity;
                // AEPSLogin2FA branch, with SignInCompleteListener mode 10 as the only listener on
                // the removal task.
                FusedLocationProviderClient locationClient4 = activity6.locationClient;
                LocationCallback locationCallback6 = activity6.locationCallback;
                com.google.android.gms.tasks.Task removeTask6 = locationClient4.removeLocationUpdates(locationCallback6);
                removeTask6.addOnCompleteListener(activity6,
                        new SignInCompleteListener(activity6, 10));
                // AEPSLogin2FA also stores a non-null location only when it is not from a mock provider.
                if (location6 != null) {
                    if (Build.VERSION.SDK_INT >= 31) {
                        isMockLocation = location6.isMock();
                    } else {
                        isMockLocation = location6.isFromMockProvider();
                    }
                    if (isMockLocation) {
                        DateFormatter.showMockLocationAlert(activity6, activity6, false);
                    } else {
                        activity6.longitude = location6.getLongitude();
                        activity6.latitude = location6.getLatitude();
                    }
                } else {
                    AppHelper.showStatusToast(activity6, 3,
                            activity6.getResources().getString(R.string.unable_to_fetch_location));
                }
                break;
            }
            case 6: {
                super.onLocationResult(locationResult);
                Location location7 = locationResult.getLastLocation();
                // AEPSSettlement branch, with SignInCompleteListener mode 11 as its only listener.
                AEPSSettlement activity7 = (AEPSSettlement) this.activity;
                FusedLocationProviderClient locationClient5 = activity7.locationClient;
                LocationCallback locationCallback7 = activity7.locationCallback;
                com.google.android.gms.tasks.Task removeTask7 = locationClient5.removeLocationUpdates(locationCallback7);
                removeTask7 = removeTask7
                        .addOnCompleteListener(activity7,
                                new SignInCompleteListener(activity7, 11));
                if (location7 != null) {
                    if (Build.VERSION.SDK_INT >= 31) {
                        isMockLocation = location7.isMock();
                    } else {
                        isMockLocation = location7.isFromMockProvider();
                    }
                    if (isMockLocation) {
                        DateFormatter.showMockLocationAlert(activity7, activity7, false);
                    } else {
                        activity7.longitude = location7.getLongitude();
                        activity7.latitude = location7.getLatitude();
                    }
                } else {
                    AppHelper.showStatusToast(activity7, 3,
                            activity7.getResources().getString(R.string.unable_to_fetch_location));
                }
                break;
            }
            case 7: {
                super.onLocationResult(locationResult);
                Location location8 = locationResult.getLastLocation();
                // DMT branch: the removal task gets SignInCompleteListener mode 12,
                // SuccessListener mode 5 and DmtFailureListener mode 1.
                DMT activity8 = (DMT) this.activity;
                FusedLocationProviderClient locationClient6 = activity8.locationClient;
                LocationCallback locationCallback8 = activity8.locationCallback;
                com.google.android.gms.tasks.Task removeTask8 = locationClient6.removeLocationUpdates(locationCallback8);
                removeTask8 = removeTask8.addOnCompleteListener(activity8,
                                new SignInCompleteListener(activity8, 12))
                        .addOnSuccessListener(activity8,
                                new SuccessListener(activity8, 5))
                        .addOnFailureListener(activity8,
                                new DmtFailureListener(activity8, 1));
                // Only a fix from a real provider updates the DMT fields; a mock fix opens the
                // alert instead.
                if (location8 != null) {
                    if (Build.VERSION.SDK_INT >= 31) {
                        isMockLocation = location8.isMock();
                    } else {
                        isMockLocation = location8.isFromMockProvider();
                    }
                    if (isMockLocation) {
                        DateFormatter.showMockLocationAlert(activity8, activity8, false);
                    } else {
                        activity8.longitude = location8.getLongitude();
                        activity8.latitude = location8.getLatitude();
                    }
                } else {
                    AppHelper.showStatusToast(activity8, 3,
                            activity8.getResources().getString(R.string.unable_to_fetch_location));
                }
                break;
            }
            case 8: {
                super.onLocationResult(locationResult);
                Location location9 = locationResult.getLastLocation();
                // EKYCVerification branch, whose removal task gets SignInCompleteListener mode 14,
                // SuccessListener mode 12 and EkycFailureListener mode 1.
                EKYCVerification activity9 = (EKYCVerification) this.activity;
                FusedLocationProviderClient locationClient7 = activity9.locationClient;
                LocationCallback locationCallback9 = activity9.locationCallback;
                com.google.android.gms.tasks.Task removeTask9 = locationClient7.removeLocationUpdates(locationCallback9);
                removeTask9 = removeTask9.addOnCompleteListener(activity9,
                                new SignInCompleteListener(activity9, 14))
                        .addOnSuccessListener(activity9,
                                new SuccessListener(activity9, 12))
                        .addOnFailureListener(activity9,
                                new EkycFailureListener(activity9, 1));
                // On a null fix this handler shows the toast and makes no new request.
                if (location9 != null) {
                    if (Build.VERSION.SDK_INT >= 31) {
                        isMockLocation = location9.isMock();
                    } else {
                        isMockLocation = location9.isFromMockProvider();
                    }
                    if (isMockLocation) {
                        DateFormatter.showMockLocationAlert(activity9, activity9, false);
                    } else {
                        activity9.longitude = location9.getLongitude();
                        activity9.latitude = location9.getLatitude();
                    }
                } else {
                    AppHelper.showStatusToast(activity9, 3,
                            activity9.getResources().getString(R.string.unable_to_fetch_location));
                }
                break;
            }
            // Every mode not listed above, negative ones included, lands here and casts to
            // CustomerBanks, so a wrong mode with another activity type fails at this cast.
            default: {
                super.onLocationResult(locationResult);
                Location location10 = locationResult.getLastLocation();
                CustomerBanks activity10 = (CustomerBanks) this.activity;
                FusedLocationProviderClient locationClient8 = activity10.locationClient;
                LocationCallback locationCallback10 = activity10.locationCallback;
                com.google.android.gms.tasks.Task removeTask10 = locationClient8.removeLocationUpdates(locationCallback10);
                // CustomerBanks attaches SignInCompleteListener mode 17, SuccessListener mode 13
                // and ResolutionFailureListener mode 1.
                removeTask10 = removeTask10.addOnCompleteListener(activity10,
                                new SignInCompleteListener(activity10, 17))
                        .addOnSuccessListener(activity10,
                                new SuccessListener(activity10, 13))
                        .addOnFailureListener(activity10,
                                new ResolutionFailureListener(activity10, 1));
                if (location10 != null) {
                    if (Build.VERSION.SDK_INT >= 31) {
                        isMockLocation = location10.isMock();
                    } else {
                        isMockLocation = location10.isFromMockProvider();
                    }
                    if (isMockLocation) {
                        DateFormatter.showMockLocationAlert(activity10, activity10, false);
                    } else {
                        activity10.longitude = location10.getLongitude();
                        activity10.latitude = location10.getLatitude();
                    }
                } else {
                    AppHelper.showStatusToast(activity10, 3,
                            activity10.getResources().getString(R.string.unable_to_fetch_location));
                }
                break;
            }
        }
    }
}
