/*
 * Plain mutable holder of backoff settings that computes nothing itself; whatever reads the fields
 * applies the growth and the jitter.
 */
package app.rpc.internal;

import java.util.Random;

/**
 * Settings of a retry delay that grows by multiplier from initialBackoffNanos up to
 * maxBackoffNanos, each delay varied by up to jitter (a fraction) using random.
 */
public final class ExponentialBackoff {

    public Random random;

    public long initialBackoffNanos;

    public long maxBackoffNanos;

    public double multiplier;

    public double jitter;
}
