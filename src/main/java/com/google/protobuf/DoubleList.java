package com.google.protobuf;

/**
 * A repeated double field.
 */
public interface DoubleList extends ProtobufList {
}
