/*
 * Carries launch options (new-login flag, notification flag, shortcut type, service id, stored
 * token) from a starting screen to HomeActivity. startTokenFetch must run first. It saves the
 * context and activity that onValueChanged later uses, and starts the Firebase token fetch, whose
 * listener may send the token with this object passed along. Unless its flag is true,
 * onValueChanged then opens HomeActivity directly for a new login. Otherwise it asks for the
 * device credential when the lock screen is secured, or else opens HomeActivity with the shortcut
 * extras and finishes the activity.
 */
package app.network;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import app.text2.FailureHandler;

import com.google.firebase.messaging.FirebaseMessaging;
import com.fennotro.HomeActivity;

public final class NavigationRequest implements ValueChangeListener {
    public final Boolean isNewLogin;
    public final Boolean isNotification;
    public final String serviceId;
    public final String token;
    public final int shortcutType;
    public Context context;
    public Activity activity;

    public NavigationRequest(Boolean isNewLogin, Boolean isNotification, int shortcutType, String serviceId, String token) {
        this.isNewLogin = isNewLogin;
        this.isNotification = isNotification;
        this.shortcutType = shortcutType;
        this.serviceId = serviceId;
        this.token = token;
    }

    public final void startTokenFetch(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        try {
            FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new FirebaseTokenListener(this, context, activity))
                .addOnFailureListener(new FailureHandler(this, 9));
        } catch (Exception e) {
            // Any exception while starting the fetch is only printed; no listener then runs, so
            // nothing navigates.
            e.printStackTrace();
        }
    }

    @Override
    public final void onValueChanged(String value, boolean flag) {
        // A true flag returns with no navigation at all.
        if (flag) return;
        // A new login skips the credential check and passes only isNewLogin, not the shortcut,
        // service or notification extras.
        if (isNewLogin.booleanValue()) {
            Intent intent = new Intent(this.context, HomeActivity.class);
            intent.putExtra("isNewLogin", isNewLogin);
            this.context.startActivity(intent);
            this.activity.finish();
            return;
        }
        try {
            KeyguardManager km = (KeyguardManager) this.context.getSystemService("keyguard");
            if (km.isKeyguardSecure() || km.isDeviceSecure()) {
                android.content.Intent intent2 = km.createConfirmDeviceCredentialIntent(
                    this.context.getResources().getString(2132018259, this.context.getResources().getString(2132017240)),
                    this.context.getResources().getString(2132017522));
                // The credential screen's result returns to the activity with request code 999;
                // this path does not finish the activity.
                this.activity.startActivityForResult(intent2, 999);
            } else {
                Intent intent3 = new Intent(this.context, HomeActivity.class);
                intent3.putExtra("shortcutType", shortcutType);
                intent3.putExtra("serviceID", serviceId);
                intent3.putExtra("IsNotification", isNotification);
                this.context.startActivity(intent3);
                this.activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
