/*
 * Turns camera setting values into camera2 request fields and sends them as the repeating request.
 * Each apply method takes a builder and the value in force before the change: it checks the
 * camera's characteristics, writes the field when the camera supports it, and otherwise puts the
 * field back to previous and returns false, so the stored value never names a setting the camera
 * lacks. applyBuilder then builds from captureBuilder and replaces the repeating request, with
 * capture events going to captureCallback. characteristics must be set before any apply method
 * runs, and captureSession and captureBuilder before applyBuilder.
 */
package app.camera;

import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.location.Location;
import android.util.Pair;
import android.util.Range;
import android.util.Rational;

import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Hdr;
import com.otaliastudios.cameraview.controls.WhiteBalance;
import com.otaliastudios.cameraview.engine.mappers.Camera2Mapper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.auth.SchedulerHelper;
import app.capture.CaptureListener;

/**
 * An open camera2 capture session and the repeating request built for it. captureBuilder collects
 * the settings and applyBuilder sends them; zoom, exposure, whiteBalance, hdr and flash hold the
 * values asked for last, and callback is told once they take effect. Capture events reach listeners
 * through captureCallback.
 */
public class CameraSession {
    public CameraCaptureSession captureSession;
    public CameraCharacteristics characteristics;
    public CaptureRequest.Builder captureBuilder;
    /**
     * Built once with a reference to this session; the same callback object goes with every
     * repeating request.
     */
    public final CameraCaptureSession.CaptureCallback captureCallback = new CaptureCallbackDispatcher(this);
    /**
     * Copy-on-write, so listeners can be added or removed while events are being delivered without
     * a ConcurrentModificationException.
     */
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
     * Written into JPEG captures when set.
     */
    public Location location;
    public WhiteBalance whiteBalance = WhiteBalance.AUTO;
    public Hdr hdr = Hdr.OFF;
    public Flash flash = Flash.OFF;
    /**
     * Runs the session's jobs and tracks its lifecycle state.
     */
    public SchedulerHelper orchestrator;

    /**
     * Sends the current settings as the session's repeating request.
     */
    public final void applyBuilder() {
        try {
            // Replaces any earlier repeating request; the null handler makes camera2 deliver
            // captureCallback on the calling thread's looper.
            this.captureSession.setRepeatingRequest(this.captureBuilder.build(), this.captureCallback, null);
        } catch (CameraAccessException e) {
            // Rethrown unchecked with the access error kept as its cause, which toCameraException
            // can map.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes the exposure correction into builder. When the camera cannot correct exposure, exposure
     * goes back to previous and false is returned.
     */
    public final boolean applyFocusArea(CaptureRequest.Builder builder, float previous) {
        // Range and step are read from the characteristics on every call, not cached.
        Range<Integer> range = this.characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
        Rational step = this.characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
        // A range of [0, 0] means the camera has no exposure compensation; missing keys are
        // treated the same.
        if (range == null || step == null || (range.getLower() == 0 && range.getUpper() == 0)) {
            this.exposure = previous;
            return false;
        }
        // EV to compensation steps, e.g. +1 EV with a 1/3 EV step is 3 steps.
        int steps = Math.round(this.exposure / step.floatValue());
        // clamp keeps the steps inside the camera's range, e.g. +4 EV at 1/3 EV steps is 12 steps,
        // cut to 6 when the range is [-6, 6]; the exposure field itself keeps 4.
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
        // A largest zoom of 1 or less means the camera cannot zoom digitally.
        if (maxZoom == null || maxZoom <= 1f || active == null) {
            this.zoom = previous;
            return false;
        }
        // 0..1 maps to 1x..maxZoom; the crop keeps the centre of the sensor.
        float factor = (maxZoom - 1f) * this.zoom + 1f;
        // E.g. maxZoom 4 and zoom 0.5 give factor 2.5; a 4000-wide array then crops to 1600 wide,
        // so dx is 1200 and the region spans 1200 to 2800.
        int dx = (int) ((active.width() - active.width() / factor) / 2f);
        int dy = (int) ((active.height() - active.height() / factor) / 2f);
        // zoom 0 gives factor 1 and dx = dy = 0, the whole array; zoom 1 gives the smallest crop
        // the sensor allows.
        builder.set(CaptureRequest.SCALER_CROP_REGION, new Rect(dx, dy, active.width() - dx, active.height() - dy));
        return true;
    }

    /**
     * Writes the white balance into builder. When the camera lacks that mode, whiteBalance goes back
     * to previous and false is returned.
     */
    public final boolean applyPhotoRequest(CaptureRequest.Builder builder, WhiteBalance previous) {
        // Camera2Mapper turns the library value into the camera2 white balance constant, which is
        // then looked up among the modes this camera lists.
        int mode = Camera2Mapper.get().mapWhiteBalance(this.whiteBalance);
        if (!isAvailable(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, mode)) {
            this.whiteBalance = previous;
            return false;
        }
        builder.set(CaptureRequest.CONTROL_AWB_MODE, mode);
        return true;
    }

    /**
     * Writes the HDR scene mode into builder. When the camera lacks it, hdr goes back to previous
     * and false is returned.
     */
    public final boolean applyShotRequest(CaptureRequest.Builder builder, Hdr previous) {
        int mode = Camera2Mapper.get().mapHdr(this.hdr);
        // The disabled scene mode is written without a check, so turning HDR off always succeeds.
        if (mode != CameraCharacteristics.CONTROL_SCENE_MODE_DISABLED
                && !isAvailable(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES, mode)) {
            this.hdr = previous;
            return false;
        }
        builder.set(CaptureRequest.CONTROL_SCENE_MODE, mode);
        return true;
    }

    /**
     * Writes the auto-exposure and flash modes for flash into builder, the first pair the camera
     * offers. When it offers none, flash goes back to previous and false is returned.
     */
    public final boolean applyFlash(CaptureRequest.Builder builder, Flash previous) {
        // Pairs are tried in the order mapFlash returns them; the first whose auto-exposure mode
        // the camera lists wins, and its flash mode is written without a check.
        for (Pair<Integer, Integer> modes : Camera2Mapper.get().mapFlash(this.flash)) {
            if (isAvailable(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, modes.first)) {
                builder.set(CaptureRequest.CONTROL_AE_MODE, modes.first);
                builder.set(CaptureRequest.FLASH_MODE, modes.second);
                return true;
            }
        }
        // Reached when no pair matched, including when mapFlash gives none.
        this.flash = previous;
        return false;
    }

    /**
     * The camera error for a failed camera2 call: a disconnected camera, or one that could not be
     * reached.
     */
    public static CameraException toCameraException(CameraAccessException e) {
        // Only CAMERA_DISCONNECTED is kept apart; every other reason, such as a disabled or in-use
        // camera, becomes a failure to connect.
        int reason = e.getReason() == CameraAccessException.CAMERA_DISCONNECTED
                ? CameraException.REASON_DISCONNECTED : CameraException.REASON_FAILED_TO_CONNECT;
        return new CameraException(e, reason);
    }

    /**
     * Linear search of the mode array under key; a camera that does not report the key counts as
     * supporting no mode.
     */
    private boolean isAvailable(CameraCharacteristics.Key<int[]> key, int mode) {
        int[] modes = this.characteristics.get(key);
        if (modes != null) {
            for (int available : modes) {
                if (available == mode) {
                    return true;
                }
            }
        }
        return false;
    }
}
