/*
 * Two callbacks report on profile installation: one when compression is done, one with a result
 * code and its data.
 */
package app.profile;

/**
 * Told how installing the app's startup profile went.
 */
public interface DiagnosticsListener {
    void onProfileCompressed();

    void onResultReceived(int code, Object data);
}
