/*
 * Click handler shared by the QR screen's option buttons. Mode 0 sets the fragment's shareMode to
 * 1, any other mode sets it to 2, and both then start the permission-checked save.
 */
package app.upi.ui;

import android.view.View;

public final class OptionClickListener implements View.OnClickListener {
    public final int mode;
    public final UpiQrFragment fragment;

    public OptionClickListener(UpiQrFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        UpiQrFragment upiQrFragment = this.fragment;
        switch (i) {
            case 0:
                // shareMode has to be set before the save starts, because saveQrCode reads it
                // afterwards to choose between sharing and viewing.
                upiQrFragment.shareMode = 1;
                upiQrFragment.saveQrCodeWithPermission();
                return;

            default:
                upiQrFragment.shareMode = 2;
                upiQrFragment.saveQrCodeWithPermission();
                return;
        }
    }
}
