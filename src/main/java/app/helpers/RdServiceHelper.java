/*
 * Listens to a scratch view's progress and finishes the reveal itself once enough has been
 * scratched, so the user need not clear the whole card.
 */
package app.helpers;

import com.anupkumarpanwar.scratchview.ScratchView;

/**
 * Reveal listener of the cashback scratch card: once half of it is scratched the whole card is
 * revealed.
 */
public final class RdServiceHelper implements ScratchView.IRevealListener {
    public final int kind;

    public RdServiceHelper(int kind) {
        this.kind = kind;
    }

    @Override
    public void onRevealed(ScratchView scratchView) {
    }

    @Override
    public void onRevealPercentChangedListener(ScratchView scratchView, float percent) {
        // The 0.5f threshold treats percent as a fraction from 0 to 1. For example, 0.49 does
        // nothing and 0.5 reveals the card.
        if (percent >= 0.5f) {
            scratchView.reveal();
        }
    }
}
