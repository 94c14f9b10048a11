package app.camera;

import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.util.Range;
import android.util.Rational;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.capture.CaptureListener;

/**
 * An open camera2 capture session and the repeating request built for it. captureBuilder collects
 * the settings and applyBuilder sends them; zoom and exposure hold the values asked for last, and
 * callback is told once they take effect. Capture events reach listeners through captureCallback.
 */
public class CameraSession {
    public CameraCaptureSession captureSession;
    public CameraCharacteristics characteristics;
    public CaptureRequest.Builder captureBuilder;
    public final CameraCaptureSession.CaptureCallback captureCallback = new CaptureCallbackDispatcher(this);
    public final List<CaptureListener> listeners = new CopyOnWriteArrayList<>();
    public TotalCaptureResult lastResult;
    public Object callback;
    /**
     * Zoom from 0 (none) to 1 (the sensor's largest digital zoom).
     */
    public float zoom;
    /**
     * Exposure correction in EV.
     */
    public float exposure;

    /**
     * Sends the current settings as the session's repeating request.
     */
    public final void applyBuilder() {
        try {
            this.captureSession.setRepeatingRequest(this.captureBuilder.build(), this.captureCallback, null);
        } catch (CameraAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes the exposure correction into builder. When the camera cannot correct exposure, exposure
     * goes back to previous and false is returned.
     */
    public final boolean applyFocusArea(CaptureRequest.Builder builder, float previous) {
        Range<Integer> range = this.characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
        Rational step = this.characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
        if (range == null || step == null || (range.getLower() == 0 && range.getUpper() == 0)) {
            this.exposure = previous;
            return false;
        }
        // EV to compensation steps, e.g. +1 EV with a 1/3 EV step is 3 steps.
        int steps = Math.round(this.exposure / step.floatValue());
        builder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, range.clamp(steps));
        return true;
    }

    /**
     * Writes the crop region for zoom into builder. When the camera has no digital zoom, zoom goes
     * back to previous and false is returned.
     */
    public final boolean applyZoom(CaptureRequest.Builder builder, float previous) {
        Float maxZoom = this.characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        Rect active = this.characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        if (maxZoom == null || maxZoom <= 1f || active == null) {
            this.zoom = previous;
            return false;
        }
        // 0..1 maps to 1x..maxZoom; the crop keeps the centre of the sensor.
        float factor = (maxZoom - 1f) * this.zoom + 1f;
        int dx = (int) ((active.width() - active.width() / factor) / 2f);
        int dy = (int) ((active.height() - active.height() / factor) / 2f);
        builder.set(CaptureRequest.SCALER_CROP_REGION, new Rect(dx, dy, active.width() - dx, active.height() - dy));
        return true;
    }
}
