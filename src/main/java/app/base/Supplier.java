/*
 * Supplies a value on demand; the memoizing and fixed-instance suppliers implement it.
 */
package app.base;

public interface Supplier {
  Object get();
}
