package app.barcodeview;

/**
 * The screen a CameraViewBase reports its scan to. The scan result is handed over on the main
 * thread by a DelayedTask (app.camera), which reads the Aadhaar number from it for BarcodeScanner.
 */
public interface ScannerHost {
}
