/*
 * Each URL appends one path to ApiUrls.API with no separator added, so that base must already end
 * in the separator the paths expect. The values are fixed when the class loads.
 */
package common;

import app.network.ApiUrls;

/** Endpoints of the profile, member, DMT account and AEPS beneficiary actions. */
public final class ApiEndpoint {
    public static final String AEPS_BENEFICIARY_URL = ApiUrls.API + "aeps_beneficiary";
    public static final String DMT_ACCOUNT_URL = ApiUrls.API + "dmt_account";
    public static final String MEMBER_URL = ApiUrls.API + "member";
    public static final String PROFILE_ACTION_URL = ApiUrls.API + "profile_action";
    public static final String PROFILE_URL = ApiUrls.API + "profile";

    private ApiEndpoint() {
    }
}
