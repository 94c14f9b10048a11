/*
 * Abstract value holder; subclasses report through isPresent whether get has a value.
 */
package app.base;

import java.io.Serializable;

public abstract class Optional implements Serializable {
  private static final long serialVersionUID = 0;

  public abstract boolean isPresent();

  public abstract Object get();
}
