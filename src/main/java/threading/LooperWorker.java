/*
 * Bundles a looper thread with the handler and executor that post work to it; all three fields are
 * set after construction.
 */
package threading;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * A worker thread with a looper: the thread itself, a handler posting to it, and an executor that
 * runs its tasks through that handler.
 */
public final class LooperWorker {
    public Thread thread;
    public Handler handler;
    public Executor executor;
}
