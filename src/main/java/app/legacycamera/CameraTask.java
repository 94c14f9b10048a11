/*
 * A Runnable meant to run on a camera thread's looper: it blocks there while opening the camera,
 * then hands the result to the main looper.
 */
package app.legacycamera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.camera.DelayedTask;

/**
 * Opens a camera on the holder's thread and passes it to the main thread (DelayedTask type 22),
 * which gives it to the holder's preview host. A cameraId of -1 opens the default camera; a camera
 * that cannot be opened is passed on as null. kind is the step asked for by the caller; the
 * barcode scanner passes 8, opening the camera.
 */
public final class CameraTask implements Runnable {

    public final int cameraId;

    public final int kind;

    /**
     * Stored as a plain HandlerThread; DelayedTask receives this task, and so can reach the
     * holder.
     */
    public final HandlerThread holder;

    public CameraTask(int cameraId, int kind, HandlerThread holder) {
        this.cameraId = cameraId;
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void run() {
        Camera camera = null;
        try {
            // Camera.open() with no id opens the first back-facing camera and returns null when
            // the device has none.
            camera = cameraId == -1 ? Camera.open() : Camera.open(cameraId);
        } catch (Exception e) {
            // The camera is in use or missing; the host gets null.
            e.printStackTrace();
        }
        // The camera is opened here but posted to the main looper, so the code that receives it
        // runs on the UI thread. A null camera is posted the same way.
        new Handler(Looper.getMainLooper()).post(new DelayedTask(22, this, camera));
    }
}
