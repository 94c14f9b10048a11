package com.google.protobuf;

/**
 * Marks a list of primitives that reads and writes its values without boxing them.
 */
public interface PrimitiveNonBoxingCollection {
}
