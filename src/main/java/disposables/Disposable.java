/*
 * Implementations release what they hold when dispose is called.
 */
package disposables;

/**
 * Something that can be cancelled or released.
 */
public interface Disposable {
    void dispose();
}
