package app.network;

import app.text2.ApiConfig;

/** Endpoints named apart from {@link ApiUrls}; those that are one address point at its value. */
public final class ApiEndpoint {
    public static final String IMAGE_BASE_URL = ApiConfig.imageBaseUrl;
    public static final String imageBaseUrl = ApiConfig.imageBaseUrl;
    /** Saves the device's push token. */
    public static final String url = ApiUrls.API + "firebase_token";
    /** Requests sent before sign-in: no password and no customer id. */
    public static final String openUrl = ApiUrls.API + "open";
    /** Requests of a guest: the stored credentials, without a session token. */
    public static final String guestUrl = ApiUrls.API + "guest";
    public static final String LOGIN_WITH_EMAIL = ApiUrls.API + "login_with_email";
    public static final String OPERATOR_BY_NUMBER = ApiUrls.API + "operator_by_number";
    public static final String PINCODE = ApiUrls.API + "pincode";
    public static final String PLAN_INFO = ApiUrls.API + "plan_info";

    private ApiEndpoint() {
    }
}
