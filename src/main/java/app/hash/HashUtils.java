/*
 * Builds, without sending it, a jsoup connection to the server's store page. The address is
 * ApiConfig.baseUrl with the page path appended.
 */
package app.hash;

import app.text2.ApiConfig;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

/**
 * Opens the app's store listing page (on the app's own server) for the version check.
 */
public final class HashUtils {

    /**
     * The private constructor keeps the class from being instantiated, so only the static factory
     * is used.
     */
    private HashUtils() {
    }

    /** A jsoup connection to the store page; the caller sets the timeout and fetches it. */
    public static Connection createConnection() {
        return Jsoup.connect(ApiConfig.baseUrl + "pages/store");
    }
}
