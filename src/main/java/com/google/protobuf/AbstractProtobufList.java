/*
 * Subclasses call ensureIsMutable at the start of each change, so a frozen list rejects every
 * write while reads keep working.
 */
package com.google.protobuf;

import java.util.AbstractList;
import java.util.Collection;

/**
 * Base of the repeated-field lists: a list that can be frozen by clearing isMutable; every change
 * checks that it is still mutable.
 */
public abstract class AbstractProtobufList extends AbstractList implements ProtobufList {
    public boolean isMutable = true;

    /**
     * Throws UnsupportedOperationException once the list is frozen.
     */
    public final void ensureIsMutable() {
        if (!this.isMutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public boolean addAll(Collection collection) {
        // The check comes before delegating, so a frozen list throws even when the collection is
        // empty.
        ensureIsMutable();
        return super.addAll(collection);
    }
}
