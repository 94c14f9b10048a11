/*
 * Connects the camera to zxing decoding. Once a camera arrives, setupCameraPreview builds a
 * PreviewRenderer with this view as the frame callback and stacks the view finder on top. Each
 * frame is decoded against the formats from setFormats. A miss re-arms the one-shot callback,
 * while a hit posts the result to the main thread and stops asking, so scanning halts after the
 * first code.
 */
package app.barcodeview;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import app.barcode.CameraPreviewHost;
import app.barcode.CameraPreviewInfo;
import app.barcode.PreviewRenderer;
import app.camera.DelayedTask;

/**
 * Camera view that reads barcodes: it shows the preview (renderer) under the view finder, decodes
 * each preview frame with reader on the camera thread, and on the first code found hands the
 * zxing Result to scanner on the main thread (DelayedTask, which stops the preview). The screen
 * opens the camera (cameraThread, cameraInfo) on resume and frees it on pause.
 */
public class CameraViewBase extends FrameLayout implements Camera.PreviewCallback, CameraPreviewHost {

    public CameraPreviewInfo cameraInfo;

    public PreviewRenderer renderer;

    public View viewFinder;

    public HandlerThread cameraThread;

    public boolean autoFocus;

    public boolean scaleToFill;

    public float aspectTolerance;

    public MultiFormatReader reader;

    public ScannerHost scanner;

    public List<BarcodeFormat> formats;

    public CameraViewBase(Context context) {
        super(context);
    }

    /**
     * The formats read; every zxing format until setFormats narrows them.
     */
    public Collection<BarcodeFormat> getFormats() {
        return formats == null ? EnumSet.allOf(BarcodeFormat.class) : formats;
    }

    public void setFormats(List<BarcodeFormat> formats) {
        // null restores every format; the reader is made once, and later calls replace only its
        // hints.
        this.formats = formats;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, getFormats());
        if (reader == null) {
            reader = new MultiFormatReader();
        }
        reader.setHints(hints);
    }

    public void setResultHandler(ScannerHost scanner) {
        this.scanner = scanner;
    }

    /**
     * Lays out the preview for the opened camera with the view finder over it; null (no camera)
     * leaves the view empty.
     */
    @Override
    public void setupCameraPreview(CameraPreviewInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
        if (cameraInfo == null) {
            return;
        }
        // Removing the old renderer and view finder keeps a repeat call from stacking a second
        // preview; the finder is added last so it draws on top.
        removeAllViews();
        renderer = new PreviewRenderer(getContext(), cameraInfo, this);
        // Settings are copied at creation, so changing these fields later does not reach the
        // current renderer.
        renderer.aspectTolerance = aspectTolerance;
        renderer.scaleToFill = scaleToFill;
        renderer.autoFocus = autoFocus;
        addView(renderer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
        if (viewFinder != null) {
            addView(viewFinder);
        }
    }

    /**
     * Decodes one preview frame; without a code it asks for the next frame.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Returning here does not re-arm the one-shot callback, so frames stop until startPreview
        // arms it again.
        if (scanner == null || data == null) {
            return;
        }
        Result result = null;
        try {
            Camera.Size size = camera.getParameters().getPreviewSize();
            // The whole frame is read with no crop or flip; in the default NV21 preview format the
            // first width × height bytes are luminance, which is all this source uses.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
            if (reader == null) {
                // If setFormats was never called, a reader is built here with the current formats.
                setFormats(formats);
            }
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            // no code in this frame
        } finally {
            if (reader != null) {
                // reset clears the state kept by decodeWithState so the next frame starts fresh,
                // whether or not this one decoded.
                reader.reset();
            }
        }
        if (result != null) {
            // Not re-arming here ends scanning after the first result, and the result is handled
            // on the main thread.
            new Handler(Looper.getMainLooper()).post(new DelayedTask(3, this, result));
        } else {
            try {
                camera.setOneShotPreviewCallback(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
