/*
 * An entry of a circular doubly linked list of keys, each with its own list of values. A fresh
 * node is a one-element ring that points at itself, so it can be spliced in without null checks.
 */
package pool;

import java.util.ArrayList;

/**
 * One key's entry in a grouped linked map: the key, its values (the last added is taken first)
 * and the entries before and after it in the circular list; a new entry links to itself.
 */
public final class BucketNode {
    public final PoolableKey key;
    /**
     * Starts null; the list is not created here.
     */
    public ArrayList values;
    public BucketNode next;
    public BucketNode prev;

    public BucketNode(PoolableKey key) {
        this.key = key;
        this.next = this;
        this.prev = this;
    }
}
