/*
 * Click handler for the buttons of an image-choice dialog on the EditMember screen; every mode
 * dismisses the dialog first. Modes 0 to 7 come in pairs per image slot: 0-1 aadhaarImg, 2-3
 * aadhaarBackImg, 4-5 panImg and 6-7 photoImg. The even mode clears the image and shows its upload
 * layout, and the odd mode clicks that upload layout to pick again. Mode 8 opens the camera and
 * any higher mode opens the gallery, but only once the needed runtime permission is held;
 * otherwise they request it and return.
 */
package app.listeners;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fennotro.settings.EditMember;

public final class ImagePickerClickListener implements View.OnClickListener {
    public final int mode;
    public final AlertDialog dialog;

    public final EditMember member;

    public ImagePickerClickListener(EditMember member, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.member = member;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.dialog.dismiss();
                this.member.aadhaarImg.setImageDrawable(null);
                this.member.aadhaarUploadLayout.setVisibility(View.VISIBLE);
                return;
            case 1:
                this.dialog.dismiss();
                // performClick runs the listener already set on the upload layout, so replacing an
                // image goes through the same picking flow as the first upload.
                this.member.aadhaarUploadLayout.performClick();
                return;
            case 2:
                this.dialog.dismiss();
                this.member.aadhaarBackImg.setImageDrawable(null);
                this.member.aadhaarBackUploadLayout.setVisibility(View.VISIBLE);
                return;
            case 3:
                this.dialog.dismiss();
                this.member.aadhaarBackUploadLayout.performClick();
                return;
            case 4:
                this.dialog.dismiss();
                this.member.panImg.setImageDrawable(null);
                this.member.panUploadLayout.setVisibility(View.VISIBLE);
                return;
            case 5:
                this.dialog.dismiss();
                this.member.panUploadLayout.performClick();
                return;
            case 6:
                this.dialog.dismiss();
                this.member.photoImg.setImageDrawable(null);
                this.member.photoUploadLayout.setVisibility(View.VISIBLE);
                return;
            case 7:
                this.dialog.dismiss();
                this.member.photoUploadLayout.performClick();
                return;
            case 8:
                this.dialog.dismiss();
                // Without CAMERA permission the camera is not opened. A request with code 6874 is
                // made instead, and its outcome arrives in the activity's
                // onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(this.member, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Both branches of the rationale check make the same request, so the rationale
                    // answer does not change what happens.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this.member, android.Manifest.permission.CAMERA)) {
                        ActivityCompat.requestPermissions(this.member, new String[]{android.Manifest.permission.CAMERA}, 6874);
                        return;
                    } else {
                        ActivityCompat.requestPermissions(this.member, new String[]{android.Manifest.permission.CAMERA}, 6874);
                        return;
                    }
                }
                this.member.openCamera();
                return;
            default:
                this.dialog.dismiss();
                // From API 33 (TIRAMISU), reading images needs READ_MEDIA_IMAGES, while older
                // versions use READ_EXTERNAL_STORAGE. The permission checked and requested
                // therefore depends on the device version.
                String permission = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ? android.Manifest.permission.READ_MEDIA_IMAGES : android.Manifest.permission.READ_EXTERNAL_STORAGE;
                if (ContextCompat.checkSelfPermission(this.member, permission) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this.member, permission)) {
                        // Request code 7844 tells this gallery request apart from the camera
                        // request 6874 in the activity's result callback.
                        ActivityCompat.requestPermissions(this.member, new String[]{permission}, 7844);
                        return;
                    } else {
                        ActivityCompat.requestPermissions(this.member, new String[]{permission}, 7844);
                        return;
                    }
                }
                this.member.openGallery();
                return;
        }
    }
}
