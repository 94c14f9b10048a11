/*
 * Shows a camera preview on a SurfaceView and drives it from the surface callbacks. Every size
 * change stops the preview and starts it again with a size, focus mode and rotation chosen for the
 * new surface. Frames are requested one at a time, so previewCallback's receiver must ask again
 * for each later frame. With scaleToFill off, onMeasure shrinks the view to the preview's shape.
 */
package app.barcode;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.util.List;

/**
 * Shows the camera preview and asks the camera for one frame at a time for previewCallback. The
 * preview size is the supported size whose shape is within aspectTolerance of this view's shape
 * (the closest in height), and with scaleToFill false the view keeps that shape instead of filling
 * its parent.
 */
public final class PreviewRenderer extends SurfaceView implements SurfaceHolder.Callback {

    public CameraPreviewInfo cameraInfo;

    public Camera.PreviewCallback previewCallback;

    /**
     * Set to true just before the frame request and preview start, and cleared by release;
     * onMeasure fits the shape only while it is true.
     */
    public boolean previewing;

    /**
     * These three settings are read in startPreview and onMeasure, so changes take effect from the
     * next surface change.
     */
    public boolean scaleToFill = true;

    public float aspectTolerance = 0.1f;

    public boolean autoFocus = true;

    public PreviewRenderer(Context context, CameraPreviewInfo cameraInfo, Camera.PreviewCallback previewCallback) {
        super(context);
        this.cameraInfo = cameraInfo;
        this.previewCallback = previewCallback;
        getHolder().addCallback(this);
    }

    /**
     * Nothing starts here; surfaceChanged follows with the surface's size, and the preview size is
     * chosen from that.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null) {
            return;
        }
        // Stopping first lets the new parameters be applied, so every size change restarts the
        // preview.
        release();
        startPreview(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }

    /**
     * Starts the preview on this view's surface and asks for the next frame.
     */
    public void startPreview(int width, int height) {
        // Without a camera nothing happens; any camera error below is only printed and can leave
        // the preview stopped.
        if (cameraInfo == null) {
            return;
        }
        try {
            Camera camera = cameraInfo.camera;
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = optimalSize(parameters.getSupportedPreviewSizes(), width, height);
            // With no usable size the camera keeps its current preview size.
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            if (autoFocus && parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
            camera.setDisplayOrientation(displayOrientation());
            camera.setPreviewDisplay(getHolder());
            previewing = true;
            // This is a one-shot request: only the next frame is delivered, and the callback must
            // re-arm to get more.
            camera.setOneShotPreviewCallback(previewCallback);
            camera.startPreview();
            // Only the non-filling mode depends on the preview size when measuring, so only it
            // needs a new layout.
            if (!scaleToFill) {
                requestLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the preview and the frame requests; the camera stays open.
     */
    public void release() {
        if (cameraInfo == null) {
            return;
        }
        try {
            // Cleared first so that a later measure stops fitting to a preview that is going away.
            previewing = false;
            cameraInfo.camera.setOneShotPreviewCallback(null);
            cameraInfo.camera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Degrees the preview is turned so it stands upright on the screen, from the camera's mounting
     * and the display's rotation.
     */
    public int displayOrientation() {
        if (cameraInfo == null) {
            return 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraInfo.cameraId == -1 ? 0 : cameraInfo.cameraId, info);
        int degrees = 0;
        switch (((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras are mirrored, so the angles are added before the turn is reversed:
            // orientation 270 at rotation 90 gives (360 - 0) % 360 = 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back camera: orientation 90 gives 90 with the display upright and 0 at rotation 90.
        return (info.orientation - degrees + 360) % 360;
    }

    public Camera.Size optimalSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || width == 0 || height == 0) {
            return null;
        }
        // Preview sizes are landscape; a portrait view is compared turned.
        int w = Math.max(width, height);
        int h = Math.min(width, height);
        double target = (double) w / h;
        Camera.Size best = null;
        double bestDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // This pass needs the shape within aspectTolerance and takes the closest height,
            // keeping the earlier size on ties. A 1080x1920 view targets about 1.78; of 1280x720,
            // 1920x1080 and 640x480, 640x480 fails the shape test and 1920x1080 wins with gap 0.
            if (Math.abs((double) size.width / size.height - target) <= aspectTolerance && Math.abs(size.height - h) < bestDiff) {
                best = size;
                bestDiff = Math.abs(size.height - h);
            }
        }
        // When no size has the shape, the closest height wins regardless of shape; an empty list
        // gives null.
        if (best == null) {
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - h) < bestDiff) {
                    best = size;
                    bestDiff = Math.abs(size.height - h);
                }
            }
        }
        return best;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // Only a running, non-filling preview changes the size; otherwise the default measure
        // stands.
        if (!scaleToFill && previewing && cameraInfo != null && width > 0 && height > 0) {
            try {
                Camera.Size size = cameraInfo.camera.getParameters().getPreviewSize();
                // A 90 or 270 degree turn swaps the preview's sides, so the ratio becomes height
                // over width.
                boolean portrait = displayOrientation() % 180 != 0;
                double ratio = portrait ? (double) size.height / size.width : (double) size.width / size.height;
                // One side shrinks to fit and never grows: a turned 1920x1080 preview gives
                // 0.5625, and a 1080x1800 space at 0.6 gets width 1012.
                if ((double) width / height > ratio) {
                    width = (int) (height * ratio);
                } else {
                    height = (int) (width / ratio);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setMeasuredDimension(width, height);
    }
}
