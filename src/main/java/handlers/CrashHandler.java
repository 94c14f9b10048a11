/*
 * Reads the earlier handler from the Application at crash time, not at construction.
 */
package handlers;

import com.fennotro.data.Application;

/**
 * The uncaught-exception handler that Application installs as the default. The crash is printed
 * and handed on to the handler that was the default before, which ends the process.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final Object target;
    public final int kind;

    public CrashHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        throwable.printStackTrace();
        // target must be the Application, or this cast throws ClassCastException.
        Thread.UncaughtExceptionHandler previous = ((Application) target).defaultExceptionHandler;
        // With no earlier handler, the trace is only printed and this method returns without
        // ending the process itself.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
