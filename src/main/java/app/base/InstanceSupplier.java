/*
 * Supplier that always returns the instance it was given; null is allowed, and equality follows
 * Objects.equals on the two instances.
 */
package app.base;


import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

public final class InstanceSupplier implements Supplier, Serializable {
  private static final long serialVersionUID = 0;
  public final Object instance;

  public InstanceSupplier(Object instance) {
    this.instance = instance;
  }

  @Override
  public final boolean equals(Object object) {
    if (object instanceof InstanceSupplier) {
      return Objects.equals(this.instance, ((InstanceSupplier) object).instance);
    }
    return false;
  }

  public final Object get() {
    return this.instance;
  }

  public final int hashCode() {
    // Hashing a one-element array gives 31 plus the instance's hash, or 31 for null.
    return Arrays.hashCode(new Object[]{this.instance});
  }

  @Override
  public final String toString() {
    String valueText = String.valueOf(this.instance);
    return new StringBuilder(valueText.length() + 22).append("Suppliers.ofInstance(").append(valueText).append(")").toString();
  }
}
