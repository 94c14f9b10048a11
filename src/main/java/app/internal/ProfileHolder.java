/*
 * Two atomic counters for one period. reset zeroes them one after the other, not as a single
 * atomic step.
 */
package app.internal;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts the calls of one period: sum the successful ones, count the failed ones.
 */
public class ProfileHolder {
    public final AtomicLong sum = new AtomicLong();
    public final AtomicLong count = new AtomicLong();

    public void reset() {
        sum.set(0);
        count.set(0);
    }
}
