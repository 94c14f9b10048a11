/*
 * Base with empty callbacks for the three capture stages of a session, so a subclass overrides
 * only the stages it needs.
 */
package app.capture;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import app.camera.CameraSession;

/**
 * Told of each capture event of a CameraSession; subclasses override the events they need.
 */
public abstract class CaptureListener {

    public void onCaptureStarted(CameraSession session, CaptureRequest request) {
    }

    public void onCaptureProgressed(CameraSession session, CaptureRequest request, CaptureResult result) {
    }

    /**
     * Receives the full result of a capture, the last of the three stages for a request.
     */
    public void onCaptureCompleted(CameraSession session, CaptureRequest request, TotalCaptureResult result) {
    }
}
