/*
 * Applies an operation's final state directly to its fragment's view.
 */
package androidx.fragment.app;

import android.view.View;

/**
 * The default special-effects controller of a fragment container, as far as its container changes
 * go: j puts an operation's fragment view into the operation's final state.
 */
public final class ContainerChangeApplier {

    public static void j(SpecialEffectsController.Operation operation) {
        // requireView throws if the fragment has no view, so the view must exist by this point.
        View view = operation.getFragment().requireView();
        operation.getFinalState().applyState(view);
    }
}
