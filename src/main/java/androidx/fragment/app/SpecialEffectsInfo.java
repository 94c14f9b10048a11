/*
 * Pairs an operation with the cancellation signal of its effect; both fields must be set before
 * a() is called.
 */
package androidx.fragment.app;

import androidx.core.os.CancellationSignal;

/**
 * The special effect (animation or transition) started for an operation: a() tells the operation
 * the effect behind signal has completed.
 */
public final class SpecialEffectsInfo {
    public SpecialEffectsController.Operation operation;
    public CancellationSignal signal;

    public void a() {
        operation.completeSpecialEffect(signal);
    }
}
