/*
 * Contract for handing a fetched payment link on to whatever opens it.
 */
package app.handlers;

/**
 * Receives the ICICI UPI payment link that EncryptedPostRequest fetched, to open it in a UPI app (or in the web view when isWebView).
 */
public interface ResultHandler {
    void openUrl(String url, Boolean isWebView);
}
