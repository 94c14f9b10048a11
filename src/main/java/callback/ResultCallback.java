package callback;

/**
 * Receives the ICICI UPI QR text that EncryptedPostRequest fetched: isGranted is false when the server refused it, and text then holds
 * the server's message.
 */
public interface ResultCallback {
    void onPermissionResult(String text, Boolean isGranted);
}
