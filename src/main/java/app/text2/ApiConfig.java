/*
 * Static constants built once when the class loads. Four of them are read from system properties,
 * each with a fallback, and the rest are addresses derived by appending paths to baseUrl. Because
 * they are static finals read at class initialization, a property set after the class has loaded
 * has no effect. Every image-related name shares one value, so changing imageBaseUrl moves all of
 * them together.
 */
package app.text2;

/**
 * The app's settings for its server. The server's address, the request key and the security token are
 * read from system properties, so that a run points them at the server it uses (by default the
 * stand-in in stubs/backend on this machine); the stand-in reads the same settings.
 */
public final class ApiConfig {
    /** The server's root address, ending in a slash. */
    public static final String baseUrl = System.getProperty("fennotro.server", "http://127.0.0.1:8765/");
    /** The AES key of the request protocol (AppHelper.encrypt/decrypt): 16, 24 or 32 characters. */
    public static final String ENCRYPTION_KEY = System.getProperty("fennotro.key", "fennotro-dev-key");
    /** Sent as securityToken in every request. */
    public static final String securityToken = System.getProperty("fennotro.securityToken", "fennotro-dev-token");
    /** The OAuth client id that Google sign-in asks an id token for. */
    public static final String googleClientId = System.getProperty("fennotro.googleClientId", "fennotro-dev.apps.googleusercontent.com");

    // Images, icons, banners and logos are served under one address.
    public static final String imageBaseUrl = baseUrl + "images/";
    /**
     * These aliases are assigned from imageBaseUrl, which has to be declared above them, because
     * Java initializes static fields in textual order.
     */
    public static final String IMAGE_BASE_URL = imageBaseUrl;
    public static final String iconBaseUrl = imageBaseUrl;
    public static final String planImageUrl = imageBaseUrl;
    public static final String popupBaseUrl = imageBaseUrl;
    public static final String sliderBaseUrl = imageBaseUrl;
    public static final String URL_LOGO_IMAGES = imageBaseUrl;

    // Pages shown in the web view.
    public static final String infoPageUrl = baseUrl + "pages/info";
    /**
     * baseUrl already ends in a slash, so each path is appended without one.
     */
    public static final String privacyPolicyUrl = baseUrl + "pages/privacy";
    public static final String termsUrl = baseUrl + "pages/terms";
    public static final String REGISTRATION_PAGE_URL = baseUrl + "pages/registration";
    /** The prefix of the app's shared links (referrals). */
    public static final String domainUriPrefix = baseUrl + "link";

    /**
     * The private constructor keeps the class from being instantiated; it only holds constants.
     */
    private ApiConfig() {
    }
}
