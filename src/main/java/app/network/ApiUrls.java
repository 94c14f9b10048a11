/*
 * The central table of server addresses: the API prefix from ApiConfig.baseUrl plus one path per
 * endpoint, fixed when the class is first loaded. Some differently spelled names hold the same
 * string, so either may be used; changing one does not change its twin.
 */
package app.network;

import app.text2.ApiConfig;

/**
 * The server's endpoints: each is a path under {@link ApiConfig#baseUrl}. Several names that the code
 * uses for one address point at one value.
 */
public final class ApiUrls {
    /**
     * Declared first because the fields below read it by simple name in their initializers; moving
     * it below them would be an illegal forward reference. Both this and HashUtils append straight
     * onto baseUrl, so baseUrl needs a trailing slash.
     */
    public static final String API = ApiConfig.baseUrl + "api/";

    // Images and icons are served under one address.
    public static final String bannerUrl = ApiConfig.imageBaseUrl;
    /**
     * These nine names all hold one value; pointing images elsewhere means changing
     * ApiConfig.imageBaseUrl, not these fields.
     */
    public static final String BASE_URL_IMAGE = ApiConfig.imageBaseUrl;
    public static final String iconBaseUrl = ApiConfig.imageBaseUrl;
    public static final String IMAGE_BASE_URL = ApiConfig.imageBaseUrl;
    public static final String imageBaseUrl = ApiConfig.imageBaseUrl;
    public static final String imageUrl = ApiConfig.imageBaseUrl;
    public static final String operatorIconUrl = ApiConfig.imageBaseUrl;
    public static final String serviceIconUrl = ApiConfig.imageBaseUrl;
    public static final String url = ApiConfig.imageBaseUrl;

    /**
     * ACCESS_TOKEN and REGENERATE_TOKEN are separate paths.
     */
    public static final String ACCESS_TOKEN = API + "access_token";
    public static final String activationDetails = API + "activation_details";
    public static final String activationRequest = API + "activation_request";
    public static final String addAepsBeneficiary = API + "add_aeps_beneficiary";
    public static final String addBeneficiaryUrl = API + "add_beneficiary";
    public static final String ADD_MONEY = API + "add_money";
    public static final String AEPS_AUTHENTICATE = API + "aeps_authenticate";
    public static final String AEPS_BANK_LIST = API + "aeps_bank_list";
    /**
     * Same address as AEPS_BANK_LIST above.
     */
    public static final String aepsBankList = API + "aeps_bank_list";
    public static final String aepsBeneficiaries = API + "aeps_beneficiaries";
    public static final String AEPS_LOGIN_INSTRUCTION = API + "aeps_login_instruction";
    public static final String aepsSettlementUrl = API + "aeps_settlement";
    public static final String AEPS_TRANSACTION = API + "aeps_transaction";
    public static final String allOperatorsUrl = API + "all_operators";
    public static final String APPLY_PROMOCODE = API + "apply_promocode";
    public static final String BALANCE_URL = API + "balance";
    public static final String BANK_DETAILS = API + "bank_details";
    /**
     * Points at upi_bank_details, not bank_details; BANK_DETAILS above is the plain one.
     */
    public static final String bankDetailsUrl = API + "upi_bank_details";
    public static final String BANK_LIST = API + "bank_list";
    /**
     * banks is a different path from bank_list on the line above.
     */
    public static final String banksUrl = API + "banks";
    public static final String billingUnitUrl = API + "billing_unit";
    public static final String chargesUrl = API + "charges";
    /** The password change of ChangePassword (old_password, new_password): "1" changed, "2" wrong password. */
    public static final String changePasswordUrl = API + "change_password";
    /** The mobile circles (states) to pick from: ApiTask2 kind 25. */
    public static final String circleListUrl = API + "circle_list";
    public static final String CHECK_EMAIL = API + "check_email";
    public static final String CHECK_MOBILE = API + "check_mobile";
    public static final String checkMobileNumber = API + "check_mobile_number";
    /**
     * circle_lookup is distinct from circle_list.
     */
    public static final String CIRCLE_LOOKUP_URL = API + "circle_lookup";
    public static final String COMMISSION = API + "commission";
    /**
     * Same address as COMMISSION; commission_downline, commission_report and commission_settings
     * are separate paths.
     */
    public static final String commissionUrl = API + "commission";
    public static final String COMMISSION_DOWNLINE = API + "commission_downline";
    public static final String commissionReportUrl = API + "commission_report";
    public static final String COMMISSION_SETTINGS = API + "commission_settings";
    public static final String customerBankUrl = API + "customer_bank";
    public static final String customerProfile = API + "customer_profile";
    public static final String dashboardUrl = API + "dashboard";
    public static final String deleteBeneficiary = API + "delete_beneficiary";
    public static final String dmtChargesUrl = API + "dmt_charges";
    public static final String dmtDownlineUrl = API + "dmt_downline";
    public static final String dmtTransactionHistory = API + "dmt_transaction_history";
    public static final String dmtTransferMoneyUrl = API + "dmt_transfer_money";
    public static final String dmtVerifyOtp = API + "dmt_verify_otp";
    /**
     * This is the DMT wallet summary; walletSummary further down points at aeps_wallet_summary
     * instead.
     */
    public static final String dmtWalletSummary = API + "dmt_wallet_summary";
    public static final String downlineUrl = API + "downline";
    public static final String DOWNLINE_CUSTOMER = API + "downline_customer";
    /** The downline-management permission flags of a distributor: ApiTask2 kind 26. */
    public static final String downlinePermissionsUrl = API + "downline_permissions";
    public static final String DTH_VALIDATE_URL = API + "dth_validate";
    public static final String EMAIL_VERIFICATION_SETTING = API + "email_verification_setting";
    /**
     * Same address as EMAIL_VERIFICATION_SETTING.
     */
    public static final String emailVerificationSetting = API + "email_verification_setting";
    /** The e-KYC of EKYCVerification: PAN, Aadhaar, contact, bank account and location; {"status", "message"}. */
    public static final String ekycUrl = API + "ekyc";
    public static final String fetch_limits = API + "fetch_limits";
    public static final String forgotPassword = API + "forgot_password";
    public static final String forgotPinUrl = API + "forgot_pin";
    public static final String FUND_LOCK = API + "fund_lock";
    public static final String fundRequestUrl = API + "fund_request";
    public static final String fundRequestLimitUrl = API + "fund_request_limit";
    public static final String fundRequestSummaryUrl = API + "fund_request_summary";
    /**
     * The OTP paths here and below all differ: generate_email_otp, generate_mobile_otp, login_otp,
     * dmt_verify_otp, send_email_otp, send_mobile_otp, send_otp, resend_email_otp and
     * update_mobile_otp.
     */
    public static final String generateEmailOtp = API + "generate_email_otp";
    public static final String generateMobileOtp = API + "generate_mobile_otp";
    public static final String GET_ALL_SETTINGS = API + "get_all_settings";
    public static final String GET_COMPLAINT_TYPES = API + "get_complaint_types";
    public static final String GET_CUSTOMER_BANKS = API + "get_customer_banks";
    public static final String GET_CUSTOMER_CARE_LIST = API + "get_customer_care_list";
    public static final String GET_DISPUTES = API + "get_disputes";
    public static final String GET_OPERATOR_SERVICES = API + "get_operator_services";
    public static final String GET_PROMOCODES = API + "get_promocodes";
    public static final String GET_SERVICE_OPERATORS = API + "get_service_operators";
    public static final String GET_SET_TOP_BOX_LIST = API + "get_set_top_box_list";
    public static final String GET_STATES = API + "get_states";
    public static final String GET_TODAYS_SALES_REPORT = API + "get_todays_sales_report";
    public static final String GET_VIP_NUMBERS = API + "get_vip_numbers";
    public static final String googleRegisterUrl = API + "google_register";
    public static final String homeUrl = API + "home";
    /**
     * home and home_data are separate endpoints.
     */
    public static final String homeDataUrl = API + "home_data";
    /** The ICICI UPI payment link for an amount (EncryptedPostRequest with an amount). */
    public static final String iciciIntentUrl = API + "icici_intent";
    /** The ICICI UPI QR text of the retailer (EncryptedPostRequest with a ResultCallback). */
    public static final String iciciQrUrl = API + "icici_qr";
    public static final String initiate_payment = API + "initiate_payment";
    /**
     * ApiEndpoint.openUrl holds this same value, and ApiEndpoint.guestUrl holds REGENERATE_TOKEN.
     */
    public static final String loginUrl = API + "login";
    public static final String loginOtpUrl = API + "login_otp";
    public static final String MEMBER_CREDIT_DEBIT_URL = API + "member_credit_debit";
    public static final String MEMBER_LIST_URL = API + "member_list";
    public static final String MEMBER_PROFIT_URL = API + "member_profit";
    public static final String MEMBER_REGISTRATION = API + "member_registration";
    public static final String MEMBER_TRANSACTION_URL = API + "member_transaction";
    /**
     * member_transactions differs by one letter from member_transaction above, and the two are
     * separate addresses.
     */
    public static final String memberTransactions = API + "member_transactions";
    public static final String mobileToDthIdUrl = API + "mobile_to_dth_id";
    public static final String myEarning = API + "my_earning";
    public static final String offersUrl = API + "offers";
    public static final String OPERATOR_LIST_URL = API + "operator_list";
    /**
     * Same address as OPERATOR_LIST_URL.
     */
    public static final String operatorListUrl = API + "operator_list";
    public static final String ottPlanUrl = API + "ott_plan";
    public static final String packageDetails = API + "package_details";
    public static final String packageUpdateUrl = API + "package_update";
    public static final String PACKAGES = API + "packages";
    public static final String paymentFormUrl = API + "payment_form";
    /**
     * pin, forgot_pin and reset_pin are three separate paths.
     */
    public static final String pinUrl = API + "pin";
    public static final String PLAN_LIST_URL = API + "plan_list";
    public static final String planSheetUrl = API + "plan_sheet";
    /**
     * plans is distinct from plan_list, plan_sheet and ott_plan.
     */
    public static final String plansUrl = API + "plans";
    public static final String PROFILE_UPDATE = API + "profile_update";
    public static final String qrChartUrl = API + "qr_chart";
    public static final String qrCollectionUrl = API + "qr_collection";
    public static final String qrCollectionCount = API + "qr_collection_count";
    public static final String rechargeUrl = API + "recharge";
    public static final String RECHARGE_HISTORY_URL = API + "recharge_history";
    public static final String rechargeReportUrl = API + "recharge_report";
    public static final String referEndpoint = API + "refer";
    public static final String REGENERATE_TOKEN = API + "regenerate_token";
    public static final String REGISTER = API + "register";
    public static final String remitterDetailsUrl = API + "remitter_details";
    public static final String remitterRegistration = API + "remitter_registration";
    public static final String requestCriteria = API + "request_criteria";
    public static final String RESEND_EMAIL_OTP = API + "resend_email_otp";
    public static final String resetPinEndpoint = API + "reset_pin";
    public static final String REWARDS = API + "rewards";
    public static final String SAVE_CUSTOMER_BANK = API + "save_customer_bank";
    public static final String SAVE_PACKAGE = API + "save_package";
    /**
     * The self and member credit/debit endpoints are separate paths.
     */
    public static final String SELF_CREDIT_DEBIT_URL = API + "self_credit_debit";
    public static final String SEND_EMAIL_OTP = API + "send_email_otp";
    /**
     * Same address as SEND_EMAIL_OTP.
     */
    public static final String sendEmailOtp = API + "send_email_otp";
    public static final String SEND_MOBILE_OTP = API + "send_mobile_otp";
    public static final String SEND_OTP = API + "send_otp";
    /**
     * Despite its name, this points at update_mobile_otp, not send_otp, and pairs with
     * updateMobileEndpoint.
     */
    public static final String sendOtpEndpoint = API + "update_mobile_otp";
    public static final String serviceListUrl = API + "service_list";
    public static final String socialLinksUrl = API + "social_links";
    public static final String SUBMIT_COMPLAINT = API + "submit_complaint";
    public static final String SUPPORT = API + "support";
    /**
     * Same address as SUPPORT.
     */
    public static final String supportUrl = API + "support";
    public static final String TRANSACTION_HISTORY = API + "transaction_history";
    /**
     * Same address as TRANSACTION_HISTORY.
     */
    public static final String transactionHistory = API + "transaction_history";
    public static final String transactionIdUrl = API + "transaction_id";
    /**
     * transfer, transfer_money and dmt_transfer_money are three separate paths.
     */
    public static final String transferUrl = API + "transfer";
    public static final String transferMoneyUrl = API + "transfer_money";
    public static final String updateMobileEndpoint = API + "update_mobile";
    public static final String updateProfile = API + "update_profile";
    /**
     * Same address as updateProfile, while PROFILE_UPDATE is a separate path.
     */
    public static final String updateProfileUrl = API + "update_profile";
    /** The UPI apps to top up with, each with the company UPI account it pays (SelectUPIApp). */
    public static final String upiAppsUrl = API + "upi_apps";
    public static final String validateEmail = API + "validate_email";
    public static final String VALIDATE_TRANSACTION = API + "validate_transaction";
    public static final String validate_vpa = API + "validate_vpa";
    public static final String VERIFY_PAYMENT = API + "verify_payment";
    public static final String VPA = API + "vpa";
    public static final String VPA_DETAILS = API + "vpa_details";
    /**
     * Despite its name, this is the AEPS wallet summary.
     */
    public static final String walletSummary = API + "aeps_wallet_summary";
    public static final String WALLET_TOPUP_REPORT = API + "wallet_topup_report";

    /**
     * The private constructor keeps the class from being instantiated; only its static fields are
     * used.
     */
    private ApiUrls() {
    }
}
