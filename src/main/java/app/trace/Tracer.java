package app.trace;

import android.os.Trace;

/**
 * Marks a traced section in system traces.
 */
public final class Tracer {
    private Tracer() {
    }

    public static void begin() {
        Trace.beginSection("sendRequest");
    }

    public static void end() {
        Trace.endSection();
    }
}
