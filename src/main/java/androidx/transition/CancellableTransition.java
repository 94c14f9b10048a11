/*
 * Overrides cancel only to call Transition's own, so subclasses keep the unchanged cancel
 * behaviour.
 */
package androidx.transition;

/**
 * A transition that a fragment's cancellation signal cancels from outside this package: cancel
 * ends the transition's running animations, as Transition.cancel does.
 */
public abstract class CancellableTransition extends Transition {
    @Override
    public void cancel() {
        super.cancel();
    }
}
