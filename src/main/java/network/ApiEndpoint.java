/*
 * Static constants only: three names for the image base URL, paths made by appending a name to
 * ApiUrls.API, and aliases of existing ApiUrls values. All of them are fixed when the class loads.
 */
package network;

import app.network.ApiUrls;
import app.text2.ApiConfig;

/** Endpoints named apart from {@link ApiUrls}; those that are one address point at its value. */
public final class ApiEndpoint {
    /**
     * BASE_URL, baseUrl and imageBaseUrl hold the same value under three names.
     */
    public static final String BASE_URL = ApiConfig.imageBaseUrl;
    public static final String baseUrl = ApiConfig.imageBaseUrl;
    public static final String imageBaseUrl = ApiConfig.imageBaseUrl;
    /**
     * Plain concatenation, so ApiUrls.API must already end with the separator that the appended
     * name needs.
     */
    public static final String walletSummary = ApiUrls.API + "wallet_summary";
    public static final String transactionReport = ApiUrls.API + "transaction_report";
    public static final String serviceRequestUrl = ApiUrls.API + "service_request";
    public static final String FUND_REQUEST_LIMITS = ApiUrls.fundRequestLimitUrl;
    public static final String HDFC_ADD_MONEY = ApiUrls.API + "hdfc_add_money";
    public static final String HDFC_COLLECT_PAY = ApiUrls.API + "hdfc_collect_pay";
    public static final String OPERATOR_LIST = ApiUrls.operatorListUrl;
    public static final String PLANS = ApiUrls.plansUrl;
    public static final String PREVIEW_RECHARGE = ApiUrls.API + "preview_recharge";
    public static final String VALIDATE_VPA = ApiUrls.validate_vpa;
    public static final String VERIFY_NUMBER = ApiUrls.API + "verify_number";

    /**
     * The constructor is private, so the class is never instantiated.
     */
    private ApiEndpoint() {
    }
}
