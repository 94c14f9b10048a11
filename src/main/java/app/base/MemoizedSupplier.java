/*
 * Serializable lazy supplier: get() computes the delegate's value once under double-checked
 * locking and caches it. The cache fields are transient, so a deserialized copy starts
 * uninitialized and recomputes from the delegate.
 */
package app.base;

import java.io.Serializable;
import java.util.Objects;

public final class MemoizedSupplier implements Supplier, Serializable {
  private static final long serialVersionUID = 0;
  public final Supplier delegate;
  /**
   * Written after value, so a thread that reads true also sees the cached value.
   */
  public transient volatile boolean initialized;
  public transient Object value;

  public MemoizedSupplier(Supplier delegate) {
    this.delegate = Objects.requireNonNull(delegate);
  }

  @Override
  public final Object get() {
    if (!this.initialized) {
      synchronized (this) {
        // Rechecked under the lock so only one thread calls the delegate.
        if (!this.initialized) {
          Object object = this.delegate.get();
          this.value = object;
          this.initialized = true;
          return object;
        }
      }
    }
    return this.value;
  }

  @Override
  public final String toString() {
    Object description;
    // Before the first get() the description is the delegate itself; afterwards it shows the
    // cached value.
    if (this.initialized) {
      String valueText = String.valueOf(this.value);
      description = new StringBuilder(valueText.length() + 25).append("<supplier that returned ").append(valueText).append(">").toString();
    } else {
      description = this.delegate;
    }
    String descriptionText = String.valueOf(description);
    return new StringBuilder(descriptionText.length() + 19).append("Suppliers.memoize(").append(descriptionText).append(")").toString();
  }
}
