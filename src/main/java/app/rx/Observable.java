/*
 * An abstract base class whose subclasses define in d how an observer gets attached.
 */
package app.rx;

/**
 * A source of values; d connects one observer to it.
 */
public abstract class Observable {

    public abstract void d(Observer observer);
}
