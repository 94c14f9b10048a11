/*
 * Holds a boolean flag and a long timestamp in public mutable fields; the no-argument constructor
 * leaves false and 0.
 */
package app.actionbar;

public final class TimedFlag {
    public boolean enabled;
    public long timestamp;

    public TimedFlag(long timestamp, boolean enabled) {
        this.enabled = enabled;
        this.timestamp = timestamp;
    }

    public TimedFlag() {
    }
}
