/*
 * A one-method interface for anything an observer can cancel.
 */
package app.rx;

/**
 * Handle of a subscription; c cancels it.
 */
public interface Disposable {
    void c();
}
