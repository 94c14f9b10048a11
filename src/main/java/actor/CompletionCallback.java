/*
 * CompletionHandler calls it first, before the actor's channel is closed and leftovers are failed.
 */
package actor;

/**
 * Told once the scope an actor runs in has ended; cause is null after a normal end.
 */
public interface CompletionCallback {
    void onComplete(Throwable cause);
}
