/*
 * A CameraViewBase subclass that only passes its Context to the parent.
 */
package app.ui.listeners;

import android.content.Context;

import app.barcodeview.CameraViewBase;

public final class BarcodeScannerView extends CameraViewBase {
    public BarcodeScannerView(Context context) {
        super(context);
    }
}
