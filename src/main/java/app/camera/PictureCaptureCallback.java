/*
 * Implements CaptureListener behaviours for three modes chosen at construction: mode 0 unlocks
 * auto-exposure and white balance and completes at once; mode 1 drives a still capture; mode 2
 * completes once the session's current request starts. In mode 1, onStart builds and submits the
 * tagged request. onCaptureStarted then fires the shutter when that tag appears, and
 * onCaptureCompleted prepares DNG metadata from the final result. Errors during submission are
 * stored on the picture session and dispatched immediately.
 */
package app.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.DngCreator;
import android.hardware.camera2.TotalCaptureResult;
import android.location.Location;

import app.cameracore.CameraOptions;
import app.auth.LifecycleState;
import app.capture.CaptureListener;
import app.capture.CaptureState;
import app.controls.PictureFormat;
import app.picture.CaptureLog;
import app.picture.PictureSession;
import format.HtmlTagBuilder;

public final class PictureCaptureCallback extends CaptureListener {

    /**
     * 0, 1 or 2; any other value gets the default branches, which do nothing beyond the base
     * behaviour.
     */
    public final int mode;
    public final Object target;

    @Override
    public final void onCaptureCompleted(CameraSession session, CaptureRequest request, TotalCaptureResult result) {
        switch (this.mode) {
            case 0:
            default:
                return;
            case 1:
                PictureSession pictureSession2 = (PictureSession) this.target;
                // DNG metadata is prepared only for DNG output; the creator needs the final
                // TotalCaptureResult, which is why this runs on completion.
                if (((CameraOptions) pictureSession2.options).format == PictureFormat.DNG) {
                    DngCreator dngCreator = pictureSession2.dngCreator = new DngCreator(session.characteristics, result);
                    int orientation = ((CameraOptions) pictureSession2.options).orientation;
                    // degrees to EXIF orientation value
                    int exifOrientation;
                    // Folds negative angles into 0–359 before mapping degrees to EXIF codes.
                    // Example: −90 becomes 270, which maps to 8. Values that are not multiples of
                    // 90 throw.
                    switch ((orientation + 360) % 360) {
                        case 0:
                            exifOrientation = 1;
                            break;
                        case 90:
                            exifOrientation = 6;
                            break;
                        case 180:
                            exifOrientation = 3;
                            break;
                        case 270:
                            exifOrientation = 8;
                            break;
                        default:
                            throw new IllegalArgumentException(HtmlTagBuilder.concat("Invalid orientation: ", orientation));
                    }
                    dngCreator.setOrientation(exifOrientation);
                    Location location = ((CameraOptions) pictureSession2.options).location;
                    if (location != null) {
                        pictureSession2.dngCreator.setLocation(location);
                    }
                }
                return;
        }
    }

    @Override
    public final void onCaptureStarted(CameraSession session, CaptureRequest request) {
        switch (this.mode) {
            case 0:
            default:
                super.onCaptureStarted(session, request);
                return;
            case 1:
                super.onCaptureStarted(session, request);
                // setTag(2) autoboxes through Integer.valueOf, which returns a cached instance for
                // small values, so this identity check matches the tagged picture request.
                if (request.getTag() == Integer.valueOf(2)) {
                    CaptureLog.logger.log(1, "onCaptureStarted:", "Dispatching picture shutter.");
                    ((PictureSession) this.target).notifyShutter(false);
                    complete(Integer.MAX_VALUE);
                }
                return;
            case 2:
                super.onCaptureStarted(session, request);
                // The session's current builder is built just to read its tag; a request with no
                // tag matches when the builder also has none.
                Object tag = session.captureBuilder.build().getTag();
                Object tag2 = request.getTag();
                if (tag == null ? tag2 == null : tag.equals(tag2)) {
                    complete(Integer.MAX_VALUE);
                }
                return;
        }
    }

    @Override
    public final void onStart(CaptureState captureState) {
        switch (this.mode) {
            case 0:
                this.state = captureState;
                CameraSession cameraSession = (CameraSession) this.target;
                CameraSession cameraSession2 = (CameraSession) captureState;
                cameraSession.applyBaseSettings(cameraSession2.captureBuilder);
                // AE and AWB locks are cleared explicitly after the base settings are applied, and
                // before the request is re-sent.
                cameraSession2.captureBuilder.set(CaptureRequest.CONTROL_AE_LOCK, Boolean.FALSE);
                cameraSession2.captureBuilder.set(CaptureRequest.CONTROL_AWB_LOCK, Boolean.FALSE);
                cameraSession2.applyBuilder();
                complete(Integer.MAX_VALUE);
                return;
            case 1:
                this.state = captureState;
                PictureSession pictureSession = (PictureSession) this.target;
                // The reader surface is added as a target, so the captured frame is delivered to
                // the picture session's reader.
                pictureSession.builder.addTarget(pictureSession.reader.getSurface());
                if (((CameraOptions) pictureSession.options).format == PictureFormat.JPEG) {
                    pictureSession.builder.set(CaptureRequest.JPEG_ORIENTATION, Integer.valueOf(((CameraOptions) pictureSession.options).orientation));
                }
                // Tag 2 identifies this request in onCaptureStarted.
                pictureSession.builder.setTag(2);
                try {
                    CaptureRequest.Builder builder = ((PictureSession) this.target).builder;
                    CameraSession cameraSession3 = (CameraSession) captureState;
                    // The capture is submitted only in the PREVIEW state and when the session is
                    // not busy; otherwise it returns without submitting and without completing.
                    if (cameraSession3.holder.state == LifecycleState.PREVIEW && !cameraSession3.isBusy()) {
                        cameraSession3.captureSession.capture(builder.build(), cameraSession3.captureCallback, null);
                    }
                    return;
                } catch (CameraAccessException e) {
                    // Clearing options and setting error before dispatchResult makes the result
                    // report a failure rather than a picture.
                    pictureSession.options = null;
                    pictureSession.error = e;
                    pictureSession.dispatchResult();
                    complete(Integer.MAX_VALUE);
                    return;
                }
            default:
                this.state = captureState;
                return;
        }
    }

    public PictureCaptureCallback(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }
}
