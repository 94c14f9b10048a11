package com.google.protobuf;

import java.util.List;

/**
 * A list of a message's repeated field.
 */
public interface ProtobufList extends List {

    /**
     * A mutable copy with room for capacity elements (at least the current size).
     */
    ProtobufList mutableCopyWithCapacity(int capacity);
}
