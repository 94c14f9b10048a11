/*
 * Optional variant that always holds a value: isPresent is true and get returns the stored
 * reference.
 */
package app.base;

public final class PresentOptional extends Optional {
  private static final long serialVersionUID = 0;
  public final Object reference;

  public PresentOptional(Object reference) {
    this.reference = reference;
  }

  @Override
  public final Object get() {
    return this.reference;
  }

  @Override
  public final boolean isPresent() {
    return true;
  }

  @Override
  public final boolean equals(Object object) {
    // Equality and hashing call into the reference, so a null reference throws
    // NullPointerException here.
    return (object instanceof PresentOptional) && this.reference.equals(((PresentOptional) object).reference);
  }

  @Override
  public final int hashCode() {
    return this.reference.hashCode() + 1502476572;
  }

  @Override
  public final String toString() {
    // For example, a reference "a" prints as Optional.of(a).
    String reference = String.valueOf(this.reference);
    return new StringBuilder(reference.length() + 13).append("Optional.of(").append(reference).append(")").toString();
  }
}
