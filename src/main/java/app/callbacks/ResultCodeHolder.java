package app.callbacks;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.PictureResult;

import java.io.File;

import app.text2.ActionHandler;
import app.text2.TaskDispatcher;
import base.BaseActivity;

/**
 * Holds an activity together with an integer code; both are fixed at construction. It listens to
 * the camera of that activity: a photo taken is saved as a JPEG in the cache folder and the file
 * goes back to the camera screen's caller, through ActionHandler for code 0 (PhotoCameraActivity)
 * and TaskDispatcher for any other code (CameraActivity).
 */
public final class ResultCodeHolder extends CameraListener {
    public final int code;
    public final BaseActivity activity;

    public ResultCodeHolder(BaseActivity activity, int code) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public final void onPictureTaken(PictureResult result) {
        File file = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        if (code == 0) {
            result.toFile(file, new ActionHandler(this, 0));
        } else {
            result.toFile(file, new TaskDispatcher(this, 0));
        }
    }
}
