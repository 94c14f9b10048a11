/*
 * Lets camera jobs stop the engine's worker thread and pass their errors to the main thread.
 * destroy quits the worker's looper, and onException posts a DelayedTask carrying the engine and
 * error to the main looper; both log through the shared logger.
 */
package app.camera;

import android.os.Handler;
import android.os.Looper;

import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.engine.CameraEngine;

import threading.LooperWorker;

/**
 * The camera engine as its jobs see it: callback hears of its errors, handler is the worker thread
 * its jobs run on, and destroy tears it down.
 */
public class CameraManager {
    public static final CameraLogger logger = CameraLogger.create(CameraManager.class.getSimpleName());

    public CameraEngine.Callback callback;
    public LooperWorker handler;

    /**
     * Stops the engine's worker thread once its queued jobs have run. depth counts nested attempts;
     * an unrecoverable teardown also silences whatever the dying thread still throws.
     */
    public void destroy(int depth, boolean unrecoverably) {
        logger.i("DESTROY:", "thread:", Thread.currentThread(), "depth:", depth, "unrecoverably:", unrecoverably);
        // With no worker there is nothing to stop; the call only logs.
        if (handler == null) {
            return;
        }
        if (unrecoverably) {
            // Installed before quitting, so errors the thread throws while winding down are logged
            // as warnings instead of reaching the default handler.
            handler.thread.setUncaughtExceptionHandler((thread, error) -> logger.w("EXCEPTION:", "Ignored after destroy.", error));
        }
        // quitSafely lets messages already due run first, then stops the loop.
        handler.handler.getLooper().quitSafely();
    }

    /**
     * Hands a job's error to the main thread (DelayedTask type 4), which tears the engine down as
     * the error requires and tells the callback. uncaught marks an error that escaped a job.
     */
    public static void onException(CameraManager engine, Throwable error, boolean uncaught) {
        logger.e("EXCEPTION:", uncaught ? "Uncaught error, scheduling on the main thread." : "Scheduling on the main thread.");
        // A new Handler on the main looper each call; post returns at once, so the error is dealt
        // with later on the main thread, not here.
        new Handler(Looper.getMainLooper()).post(new DelayedTask(4, engine, error));
    }
}
