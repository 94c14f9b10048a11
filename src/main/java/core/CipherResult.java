/*
 * Holds one value, computed eagerly or lazily, read through getValue.
 */
package core;

public interface CipherResult {
    Object getValue();
}
