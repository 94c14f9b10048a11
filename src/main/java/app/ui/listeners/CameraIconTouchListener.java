/*
 * Makes the icon drawn at the right end of the Aadhaar input act as a scan button. When the finger
 * lifts within the icon's width, it asks for camera permission if that is missing, or starts the
 * barcode scanner for a result if it is granted. Touches elsewhere return false so the field still
 * handles them for typing.
 */
package app.ui.listeners;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;

import com.fennotro.banking.aeps.AEPSActivity;
import com.fennotro.banking.aeps.BarcodeScanner;

import compat.ColorCompat;
import permissions.PermissionHelper;

public final class CameraIconTouchListener implements View.OnTouchListener {
    public final AEPSActivity activity;

    public CameraIconTouchListener(AEPSActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float touchX = event.getRawX();
            // Touch landed on the right-hand compound drawable (scan icon)
            if (touchX >= activity.aadhaarInput.getRight() - activity.aadhaarInput.getCompoundDrawables()[2].getBounds().width()) {
                // Request code 6874 is the value the activity's permission result handler must
                // match. This method does not start the scanner after asking, so the scanner opens
                // here only on a tap made once permission is held.
                if (ColorCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    boolean shouldShowRationale = PermissionHelper.shouldShowRationale(activity, Manifest.permission.CAMERA);
                    String[] permissions = {Manifest.permission.CAMERA};
                    if (shouldShowRationale) {
                        PermissionHelper.requestPermission(activity, permissions, 6874);
                    } else {
                        PermissionHelper.requestPermission(activity, permissions, 6874);
                    }
                } else {
                    Intent intent = new Intent(activity, BarcodeScanner.class);
                    // The scanner's result returns to the activity with request code 3.
                    activity.startActivityForResult(intent, 3);
                }
                // Returning true consumes the lift, so the text field does not also react to a tap
                // on the icon.
                return true;
            }
        }
        return false;
    }
}
