/*
 * Extra endpoint constants, taken from ApiConfig and ApiUrls when the class is first used, which
 * also initializes ApiUrls.
 */
package app.network;

import app.text2.ApiConfig;

/** Endpoints named apart from {@link ApiUrls}; those that are one address point at its value. */
public final class ApiEndpoint {
    /**
     * Two names for the same image address.
     */
    public static final String IMAGE_BASE_URL = ApiConfig.imageBaseUrl;
    public static final String imageBaseUrl = ApiConfig.imageBaseUrl;
    /** Saves the device's push token. */
    public static final String url = ApiUrls.API + "firebase_token";
    /** The sign-in: sent with the typed password, no customer id and no session token. */
    public static final String openUrl = ApiUrls.loginUrl;
    /** The renewal of an expired session: the stored credentials, without a session token. */
    public static final String guestUrl = ApiUrls.REGENERATE_TOKEN;
    /**
     * These four are paths under ApiUrls.API that have no twin in ApiUrls.
     */
    public static final String LOGIN_WITH_EMAIL = ApiUrls.API + "login_with_email";
    public static final String OPERATOR_BY_NUMBER = ApiUrls.API + "operator_by_number";
    public static final String PINCODE = ApiUrls.API + "pincode";
    public static final String PLAN_INFO = ApiUrls.API + "plan_info";

    private ApiEndpoint() {
    }
}
