package app.network;

/**
 * Receives a request's reply text and whether the request failed (EncryptedPostRequest and the requests built on
 * it).
 */
public interface ValueChangeListener {
    void onValueChanged(String result, boolean isError);
}
