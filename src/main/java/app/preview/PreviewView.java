/*
 * Base for camera previews. All of them share one logger tagged CameraPreview, and each subclass
 * returns the view it draws on.
 */
package app.preview;

import android.view.View;

import com.otaliastudios.cameraview.CameraLogger;

/**
 * A camera preview, shown in the view it draws on.
 */
public abstract class PreviewView {
    public static final CameraLogger logger = CameraLogger.create("CameraPreview");

    public abstract View getView();
}
