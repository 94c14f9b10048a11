/*
 * Applies a new zoom value to the camera session's shared request builder. Only when the session
 * accepts the change is the builder re-sent, and only then, if asked, are the zoom-changed
 * listeners notified.
 */
package app.camera;

import android.graphics.PointF;

import com.otaliastudios.cameraview.engine.CameraEngine;

public final class MeteringRunnable implements Runnable {

    public final CameraSession controller;
    public final float distance;
    public final PointF[] points;
    /**
     * When false, the change is applied without a callback.
     */
    public final boolean notify;
    public final float zoom;

    public MeteringRunnable(CameraSession cameraSession, float f, boolean z, float f2, PointF[] pointFArr) {
        this.controller = cameraSession;
        this.zoom = f;
        this.notify = z;
        this.distance = f2;
        this.points = pointFArr;
    }

    @Override
    public final void run() {
        CameraSession cameraSession = this.controller;
        // A false return from applyZoom means nothing changed, so neither the re-send nor the
        // callback happens.
        if (cameraSession.applyZoom(cameraSession.captureBuilder, this.zoom)) {
            cameraSession.applyBuilder();
            if (this.notify) {
                ((CameraEngine.Callback) cameraSession.callback).dispatchOnZoomChanged(this.distance, this.points);
            }
        }
    }
}
