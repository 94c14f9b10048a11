/*
 * Immutable pair of an open Camera and its id; PreviewRenderer treats id -1 as camera 0.
 */
package app.barcode;

import android.hardware.Camera;

/**
 * An open camera together with the id it was opened under.
 */
public final class CameraPreviewInfo {

    public final Camera camera;

    public final int cameraId;

    public CameraPreviewInfo(int cameraId, Camera camera) {
        this.cameraId = cameraId;
        this.camera = camera;
    }
}
