/*
 * Runs one biometric authentication for the settings and callback kept in the activity-scoped view
 * model b. u() builds and shows the platform BiometricPrompt. p() falls back to the keyguard's
 * confirm-credential screen, and onActivityResult turns that screen's answer into success or
 * error. onAttach must run first, because every method reads b. Results on both paths reach
 * callback b.e on executor b.d.
 */
package androidx.biometric;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * Headless fragment that shows the biometric prompt for the settings and callback held in its
 * view model b, and reports the outcome to that callback on its executor.
 */
public class BiometricPromptFragment extends Fragment {
    public final Handler a = new Handler(Looper.getMainLooper());
    public BiometricPromptViewModel b;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Scoped to the host activity, so this fragment shares the same view model instance with
        // anything else that asks that activity for it.
        b = new ViewModelProvider((FragmentActivity) context).get(BiometricPromptViewModel.class);
    }

    /**
     * True when this fragment has to offer the device credential itself, which is the case up to
     * Android 9 when the prompt allows it.
     */
    public boolean n() {
        // Android 10 and later let the platform prompt offer the credential itself, so this is
        // true only on Android 9 and below with f.f set.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && b.f != null && b.f.f;
    }

    /**
     * Opens the device credential screen (PIN, pattern or password) instead of the prompt.
     */
    public void p() {
        FragmentActivity activity = getActivity();
        KeyguardManager keyguardManager = activity == null ? null : (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        // The settings' title and description become the keyguard screen's title and description.
        // The platform returns null when no secure lock is set, which is reported as no device
        // credential.
        Intent intent = keyguardManager == null ? null : keyguardManager.createConfirmDeviceCredentialIntent(b.f.a, b.f.c);
        if (intent == null) {
            sendError(BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL, "No device credential set up");
            return;
        }
        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // The waiting flag is cleared whichever way the credential screen ended.
            b.n = false;
            if (resultCode == Activity.RESULT_OK) {
                sendSuccess(BiometricPrompt.AUTHENTICATION_RESULT_TYPE_DEVICE_CREDENTIAL);
            } else {
                // Any result other than RESULT_OK, including pressing back, is reported as a user
                // cancel.
                sendError(BiometricPrompt.ERROR_USER_CANCELED, "User canceled");
            }
        }
    }

    /**
     * Shows the system biometric prompt (Android 9 and later); older systems get an error.
     */
    public void u() {
        FragmentActivity activity = getActivity();
        // Without an activity or prompt settings, nothing is shown and no callback is made.
        if (activity == null || b.f == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            sendError(BiometricPrompt.ERROR_HW_UNAVAILABLE, "Biometric prompt needs Android 9");
            return;
        }
        android.hardware.biometrics.BiometricPrompt.Builder builder = new android.hardware.biometrics.BiometricPrompt.Builder(activity)
                .setTitle(b.f.a);
        if (b.f.b != null) {
            builder.setSubtitle(b.f.b);
        }
        if (b.f.c != null) {
            builder.setDescription(b.f.c);
        }
        // setConfirmationRequired exists only from Android 10.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder.setConfirmationRequired(b.f.e);
        }
        // k, when set, replaces the settings' negative text.
        final CharSequence negativeText = b.k != null ? b.k : b.f.d;
        // On Android 10 and later the platform offers the credential, so no negative button is
        // added. On Android 9 with f.f set, the negative button is added (a() forbids f.d then, so
        // its text comes from k) and tapping it calls p() through n().
        if (b.f.f && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder.setDeviceCredentialAllowed(true);
        } else if (negativeText != null) {
            builder.setNegativeButton(negativeText, b.d, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (n()) {
                        p();
                    } else {
                        b.e.onAuthenticationError(BiometricPrompt.ERROR_NEGATIVE_BUTTON, negativeText);
                    }
                }
            });
        }
        // The executor b.d is passed to the platform, so its callbacks already run there; they are
        // forwarded to b.e unchanged.
        builder.build().authenticate(new CancellationSignal(), b.d, new android.hardware.biometrics.BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(android.hardware.biometrics.BiometricPrompt.AuthenticationResult result) {
                // The platform's result object is not used. The crypto object from g is reported
                // with the biometric result type.
                b.e.onAuthenticationSucceeded(new BiometricPrompt.AuthenticationResult(b.g, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC));
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                b.e.onAuthenticationError(errorCode, errString);
            }

            @Override
            public void onAuthenticationFailed() {
                b.e.onAuthenticationFailed();
            }
        });
    }

    /**
     * Posted to b.d so the credential path delivers on the same executor as the platform prompt's
     * callbacks.
     */
    private void sendSuccess(final int type) {
        b.d.execute(new Runnable() {
            @Override
            public void run() {
                b.e.onAuthenticationSucceeded(new BiometricPrompt.AuthenticationResult(b.g, type));
            }
        });
    }

    private void sendError(final int code, final CharSequence message) {
        b.d.execute(new Runnable() {
            @Override
            public void run() {
                b.e.onAuthenticationError(code, message);
            }
        });
    }
}
