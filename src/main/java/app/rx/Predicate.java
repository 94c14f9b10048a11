/*
 * A single-method boolean test that is applied to one value at a time.
 */
package app.rx;

/**
 * A yes/no test on one value.
 */
public interface Predicate {
    boolean test(Object value);
}
