/*
 * A single-method receiver for the result of opening a camera.
 */
package app.barcode;

/**
 * Takes the camera once it is open; a null argument means the camera could not be opened.
 */
public interface CameraPreviewHost {

    void setupCameraPreview(CameraPreviewInfo cameraInfo);
}
