/*
 * Handles the buttons of the photo camera screen; the mode fixed at construction picks the action:
 * 0 takes a picture, 1 switches to the front camera and any other value switches to the back
 * camera.
 */
package app.callbacks;

import android.view.View;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Facing;
import com.fennotro.profile.PhotoCameraActivity;

public final class CameraClickListener implements View.OnClickListener {
    public final int mode;
    public final PhotoCameraActivity activity;

    public CameraClickListener(PhotoCameraActivity photoCameraActivity, int i) {
        this.mode = i;
        this.activity = photoCameraActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.mode;
        PhotoCameraActivity photoCameraActivity = this.activity;
        // Modes other than 0 and 1 all reach the back-camera branch, so for example 2 and 7 behave
        // alike.
        switch (i) {
            case 0:
                CameraView cameraView = photoCameraActivity.cameraView;
                // takePicture only starts the capture; the image arrives later through the camera
                // view's listener.
                cameraView.takePicture();
                return;
            case 1:
                // Only the button for the other facing stays visible.
                photoCameraActivity.switchToFrontButton.setVisibility(View.GONE);
                photoCameraActivity.switchToBackButton.setVisibility(View.VISIBLE);
                photoCameraActivity.cameraView.setFacing(Facing.FRONT);
                return;
            default:
                // This mirrors mode 1: the front button reappears and the back one hides, so each
                // button shows only while it can change the facing.
                photoCameraActivity.switchToFrontButton.setVisibility(View.VISIBLE);
                photoCameraActivity.switchToBackButton.setVisibility(View.GONE);
                photoCameraActivity.cameraView.setFacing(Facing.BACK);
                return;
        }
    }
}
