/*
 * Computes a value once from delegate using double-checked locking, then drops the delegate
 * reference. delegate has to be set before the first get(); a null delegate throws
 * NullPointerException.
 */
package app.base;

import java.util.Objects;

public final class ClearingMemoizedSupplier implements Supplier {
  public volatile Supplier delegate;
  public volatile boolean initialized;
  public Object value;

  @Override
  public final Object get() {
    // initialized is volatile and written after value, so reading true makes value visible without
    // the lock.
    if (!this.initialized) {
      synchronized (this) {
        if (!this.initialized) {
          Object obj = ((Supplier) Objects.requireNonNull(this.delegate)).get();
          this.value = obj;
          this.initialized = true;
          this.delegate = null;
          return obj;
        }
      }
    }
    return this.value;
  }

  @Override
  public final String toString() {
    Object obj = this.delegate;
    // A null delegate means the value has already been computed, so the cached value is described
    // instead.
    if (obj == null) {
      String valueText = String.valueOf(this.value);
      obj = new StringBuilder(valueText.length() + 25).append("<supplier that returned ").append(valueText).append(">").toString();
    }
    String descriptionText = String.valueOf(obj);
    return new StringBuilder(descriptionText.length() + 19).append("Suppliers.memoize(").append(descriptionText).append(")").toString();
  }
}
