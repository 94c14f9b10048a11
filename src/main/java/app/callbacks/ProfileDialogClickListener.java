/*
 * Handles the buttons of the Profile screen's image-option dialogs; the action code fixed at
 * construction picks what a click does, and every action dismisses the dialog first. Codes 0, 2, 6
 * and 8 remove an image by clearing its view and showing its upload panel again. Codes 1, 3 and 7,
 * and any code not otherwise matched, re-trigger the panel's click to choose that image anew.
 * Codes 4 and 5 open the camera or the gallery, first asking for the needed permission when it is
 * not yet granted.
 */
package app.callbacks;

import android.os.Build;
import android.view.View;

import com.fennotro.profile.Profile;

import androidx.appcompat.app.AlertDialog;

public final class ProfileDialogClickListener implements View.OnClickListener {
    public final int action;
    public final AlertDialog dialog;
    public final Profile profile;

    public ProfileDialogClickListener(Profile profile, AlertDialog dialog, int i) {
        this.action = i;
        this.profile = profile;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String str;
        int i = this.action;
        Profile profile = this.profile;
        AlertDialog baseDialog = this.dialog;
        switch (i) {
            case 0:
                // Dismissing comes first, so the dialog is closed before the screen changes.
                baseDialog.dismiss();
                profile.panImage.setImageDrawable(null);
                profile.panPanel.setVisibility(View.VISIBLE);
                return;
            case 1:
                baseDialog.dismiss();
                // performClick runs the panel's own click listener as if it were tapped, so
                // replacing an image reuses that panel's upload flow.
                profile.panPanel.performClick();
                return;
            case 2:
                baseDialog.dismiss();
                profile.photoImage.setImageDrawable(null);
                profile.photoPanel.setVisibility(View.VISIBLE);
                return;
            case 3:
                baseDialog.dismiss();
                profile.photoPanel.performClick();
                return;
            case 4:
                baseDialog.dismiss();
                // checkSelfPermission returns 0 (PERMISSION_GRANTED) only when the camera
                // permission is held. Otherwise a request goes out with code 6874, and the answer
                // arrives in the activity's onRequestPermissionsResult rather than here.
                if (androidx.core.content.ContextCompat.checkSelfPermission(profile, "android.permission.CAMERA") != 0) {
                    // Both rationale branches make the same request, and no rationale is shown.
                    if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(profile, "android.permission.CAMERA")) {
                        androidx.core.app.ActivityCompat.requestPermissions(profile, new String[]{"android.permission.CAMERA"}, 6874);
                        return;
                    } else {
                        androidx.core.app.ActivityCompat.requestPermissions(profile, new String[]{"android.permission.CAMERA"}, 6874);
                        return;
                    }
                } else {
                    int i2 = Profile.DEFAULT_TAB;
                    profile.openCameraActivity();
                    return;
                }
            case 5:
                baseDialog.dismiss();
                // From API 33 image reads need READ_MEDIA_IMAGES, so the permission depends on the
                // running SDK; API 32 and lower use READ_EXTERNAL_STORAGE.
                if (Build.VERSION.SDK_INT >= 33) {
                    str = "android.permission.READ_MEDIA_IMAGES";
                } else {
                    str = "android.permission.READ_EXTERNAL_STORAGE";
                }
                if (androidx.core.content.ContextCompat.checkSelfPermission(profile, str) != 0) {
                    if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(profile, str)) {
                        // Request code 7844 tells this gallery request apart from the camera
                        // request 6874 in the permission result.
                        androidx.core.app.ActivityCompat.requestPermissions(profile, new String[]{str}, 7844);
                        return;
                    } else {
                        androidx.core.app.ActivityCompat.requestPermissions(profile, new String[]{str}, 7844);
                        return;
                    }
                } else {
                    int i3 = Profile.DEFAULT_TAB;
                    profile.openGallery();
                    return;
                }
            case 6:
                baseDialog.dismiss();
                profile.aadhaarImage.setImageDrawable(null);
                profile.aadhaarFrontPanel.setVisibility(View.VISIBLE);
                return;
            case 7:
                baseDialog.dismiss();
                profile.aadhaarFrontPanel.performClick();
                return;
            case 8:
                baseDialog.dismiss();
                profile.aadhaarBackImage.setImageDrawable(null);
                profile.aadhaarBackPanel.setVisibility(View.VISIBLE);
                return;
            // Any code not matched above, 9 and negatives included, lands here and re-clicks the
            // back panel.
            default:
                baseDialog.dismiss();
                profile.aadhaarBackPanel.performClick();
                return;
        }
    }
}
