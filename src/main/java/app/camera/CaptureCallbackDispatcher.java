/*
 * Forwards the session-level capture callbacks of the camera2 API to every CaptureListener
 * registered on the owning CameraSession. Each callback passes the owner session, not the raw
 * CameraCaptureSession, so listeners can reach the session's builder and state. Only the
 * completion callback also caches the final result on the owner, and it does so before any
 * listener runs.
 */
package app.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import app.capture.CaptureListener;

import java.util.Iterator;

public final class CaptureCallbackDispatcher extends CameraCaptureSession.CaptureCallback {

    /**
     * The session whose listeners receive each event and whose lastResult is updated on
     * completion.
     */
    public final CameraSession owner;

    @Override
    public final void onCaptureCompleted(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, TotalCaptureResult totalCaptureResult) {
        CameraSession cameraSession = this.owner;
        // The result is stored before the loop, so a listener reading cameraSession.lastResult
        // during its own callback already sees this frame's result.
        cameraSession.lastResult = totalCaptureResult;
        // Listeners are called in the collection's iteration order, each with the owner session in
        // place of the platform session.
        Iterator it = cameraSession.listeners.iterator();
        while (it.hasNext()) {
            ((CaptureListener) it.next()).onCaptureCompleted(this.owner, captureRequest, totalCaptureResult);
        }
    }

    @Override
    public final void onCaptureProgressed(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, CaptureResult captureResult) {
        CameraSession cameraSession = this.owner;
        // Partial results are only forwarded; lastResult keeps holding the most recent complete
        // result.
        Iterator it = cameraSession.listeners.iterator();
        while (it.hasNext()) {
            ((CaptureListener) it.next()).onCaptureProgressed(this.owner, captureRequest, captureResult);
        }
    }

    @Override
    public final void onCaptureStarted(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, long j, long j2) {
        CameraSession cameraSession = this.owner;
        // The timestamp and frame number (j, j2) are dropped, because listeners receive only the
        // session and the request.
        Iterator it = cameraSession.listeners.iterator();
        while (it.hasNext()) {
            ((CaptureListener) it.next()).onCaptureStarted(this.owner, captureRequest);
        }
    }

    public CaptureCallbackDispatcher(CameraSession cameraSession) {
        this.owner = cameraSession;
    }
}
