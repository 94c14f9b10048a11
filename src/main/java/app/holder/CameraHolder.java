/*
 * A looper thread dedicated to camera work. Building it also starts it, so work can be posted to
 * it straight away.
 */
package app.holder;

import android.os.HandlerThread;

import app.barcode.CameraPreviewHost;

/**
 * The background thread a camera is opened on, so the UI thread does not wait for it; it starts at
 * once and gives the camera to previewHost when open.
 */
public final class CameraHolder extends HandlerThread {

    public final CameraPreviewHost previewHost;

    public CameraHolder(CameraPreviewHost previewHost) {
        super("CameraHandlerThread");
        this.previewHost = previewHost;
        // start() runs in the constructor, so the looper exists for handlers created just after. A
        // second start() call would throw IllegalThreadStateException.
        start();
    }
}
