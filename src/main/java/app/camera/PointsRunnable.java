/*
 * Applies a new value to the camera session's request builder through applyFocusArea. Only when
 * that reports a change is the builder re-sent and, if requested, the exposure-correction
 * listeners notified with the stored values and points.
 */
package app.camera;

import android.graphics.PointF;

import com.otaliastudios.cameraview.engine.CameraEngine;

public final class PointsRunnable implements Runnable {

    public final CameraSession controller;
    public final float distance;
    public final float[] values;
    public final PointF[] points;
    public final boolean notify;
    public final float zoom;

    public PointsRunnable(CameraSession cameraSession, float f, boolean z, float f2, float[] fArr, PointF[] pointFArr) {
        this.controller = cameraSession;
        this.zoom = f;
        this.notify = z;
        this.distance = f2;
        this.values = fArr;
        this.points = pointFArr;
    }

    @Override
    public final void run() {
        CameraSession cameraSession = this.controller;
        // A false return means no change, so the builder is not re-sent and no callback fires.
        if (cameraSession.applyFocusArea(cameraSession.captureBuilder, this.zoom)) {
            cameraSession.applyBuilder();
            if (this.notify) {
                ((CameraEngine.Callback) cameraSession.callback).dispatchOnExposureCorrectionChanged(this.distance, this.values, this.points);
            }
        }
    }
}
