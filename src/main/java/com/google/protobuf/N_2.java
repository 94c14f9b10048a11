package com.google.protobuf;

/**
 * A repeated double field.
 */
public interface N_2 extends X_2 {
}
