/*
 * A subclass of ActivityCompat used as a namespace: two static wrappers forward to its permission
 * calls unchanged under shorter names, and the inherited static methods can still be called
 * through it.
 */
package permissions;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * The screens' name for AndroidX's ActivityCompat (requestPermissions,
 * shouldShowRequestPermissionRationale), with the short forms some screens call.
 */
public class PermissionHelper extends ActivityCompat {

    /** Whether the screen should explain why it asks for permission before asking again. */
    public static boolean shouldShowRationale(Activity activity, String permission) {
        // False both before the first request and after the user has chosen not to be asked again,
        // so false alone does not tell those two cases apart.
        return shouldShowRequestPermissionRationale(activity, permission);
    }

    /** Asks for the permissions; the answer comes to onRequestPermissionsResult with requestCode. */
    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        requestPermissions(activity, permissions, requestCode);
    }
}
