package com.google.protobuf;

import java.util.List;

/**
 * A list of a message's repeated field.
 */
public interface X_2 extends List {

    /**
     * A mutable copy with room for capacity elements (at least the current size).
     */
    X_2 mutableCopyWithCapacity(int capacity);
}
