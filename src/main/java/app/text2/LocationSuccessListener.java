/*
 * Carries a screen, a location request and a mode number from the location-settings check through
 * to its success callback. On success, the settings response is ignored: the mode picks that
 * screen's fused location client and location callback, and updates are then requested on the main
 * looper. Each case casts the activity, so the mode has to match the screen's actual class.
 */
package app.text2;

import android.annotation.SuppressLint;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.OnSuccessListener;
import com.fennotro.HomeActivity;
import com.fennotro.LoginActivity;
import com.fennotro.banking.aeps.AEPSActivity;
import com.fennotro.banking.aeps.AEPSAddBeneficiary;
import com.fennotro.banking.aeps.AEPSLogin;
import com.fennotro.banking.aeps.AEPSLogin2FA;
import com.fennotro.banking.aeps.AEPSSettlement;
import com.fennotro.banking.dmt.DMT;
import com.fennotro.profile.EKYCVerification;
import com.fennotro.settings.CustomerBanks;

import base.BaseActivity;

/**
 * Success of a screen's location-settings check: starts the location updates of the given request
 * on the main thread, delivered to the screen's LocationResultHandler. The mode names the screen
 * as LocationResultHandler does (0 HomeActivity, 1 LoginActivity, 2 AEPSActivity, 3
 * AEPSAddBeneficiary, 4 AEPSLogin, 5 AEPSLogin2FA, 6 AEPSSettlement, 7 DMT, 8 EKYCVerification,
 * any other CustomerBanks).
 */
public final class LocationSuccessListener implements OnSuccessListener {
    /**
     * The screen's client and callback fields are read when the check succeeds, not when this
     * listener is constructed.
     */
    public final BaseActivity activity;
    public final LocationRequest request;
    /**
     * The mode selects the cast in onSuccess; if it does not match the class of activity, the cast
     * throws ClassCastException.
     */
    public final int mode;

    public LocationSuccessListener(BaseActivity activity, LocationRequest request, int mode) {
        this.activity = activity;
        this.request = request;
        this.mode = mode;
    }

    /**
     * The lint check for the location permission is silenced, so that permission has to be granted
     * before this callback runs.
     */
    @SuppressLint("MissingPermission")
    @Override
    public final void onSuccess(Object settingsResponse) {
        FusedLocationProviderClient client;
        LocationCallback callback;
        // The screens name their client fields differently, as fusedLocationClient or as
        // locationClient, which is why there is one case per screen. For example, mode 4 reads
        // AEPSLogin's locationClient and locationCallback.
        switch (mode) {
            case 0:
                client = ((HomeActivity) activity).fusedLocationClient;
                callback = ((HomeActivity) activity).locationCallback;
                break;
            case 1:
                client = ((LoginActivity) activity).fusedLocationClient;
                callback = ((LoginActivity) activity).locationCallback;
                break;
            case 2:
                client = ((AEPSActivity) activity).locationClient;
                callback = ((AEPSActivity) activity).locationCallback;
                break;
            case 3:
                client = ((AEPSAddBeneficiary) activity).fusedLocationClient;
                callback = ((AEPSAddBeneficiary) activity).locationCallback;
                break;
            case 4:
                client = ((AEPSLogin) activity).locationClient;
                callback = ((AEPSLogin) activity).locationCallback;
                break;
            case 5:
                client = ((AEPSLogin2FA) activity).locationClient;
                callback = ((AEPSLogin2FA) activity).locationCallback;
                break;
            case 6:
                client = ((AEPSSettlement) activity).locationClient;
                callback = ((AEPSSettlement) activity).locationCallback;
                break;
            case 7:
                client = ((DMT) activity).locationClient;
                callback = ((DMT) activity).locationCallback;
                break;
            case 8:
                client = ((EKYCVerification) activity).locationClient;
                callback = ((EKYCVerification) activity).locationCallback;
                break;
            // The default case takes every other value, negatives included, so a wrong mode fails
            // with a ClassCastException unless the activity is a CustomerBanks.
            default:
                client = ((CustomerBanks) activity).locationClient;
                callback = ((CustomerBanks) activity).locationCallback;
                break;
        }
        // Using the main looper makes the callback run on the UI thread. The screen's client must
        // already be set when this runs; a null client throws NullPointerException at this call.
        client.requestLocationUpdates(request, callback, Looper.getMainLooper());
    }
}
