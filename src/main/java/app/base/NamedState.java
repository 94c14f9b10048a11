/*
 * Base for NotificationState subclasses whose toString is the name given at construction.
 */
package app.base;

import app.state.NotificationState;

public abstract class NamedState extends NotificationState {
  public final String name;

  public NamedState(String name) {
    this.name = name;
  }

  @Override
  public final String toString() {
    return name;
  }
}
