/*
 * A click records the wanted follow-up in the owner's pendingAction, then starts
 * checkPermissionAndSave; saveQrImage reads that field after saving.
 */
package app.payment.ui;

import android.view.View;

/** Kind 0 saves and shares the QR image; other kinds save and open it. */
public final class QrActionListener implements View.OnClickListener {
    public final int kind;
    public final IciciQrFragment owner;

    public QrActionListener(IciciQrFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.owner.pendingAction = 1;
                this.owner.checkPermissionAndSave();
                return;
            default:
                // saveQrImage only tests for 1, so 2 takes its open-in-viewer branch.
                this.owner.pendingAction = 2;
                this.owner.checkPermissionAndSave();
                return;
        }
    }
}
