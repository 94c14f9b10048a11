/*
 * hashLong folds the high 32 bits onto the low ones; for 1L << 32 it returns 1.
 */
package com.google.protobuf;

/**
 * Hash helpers shared by the generated-message runtime.
 */
public final class Internal {

    /**
     * The hash of a long, the same as Long.hashCode.
     */
    public static int hashLong(long value) {
        return (int) (value ^ (value >>> 32));
    }
}
