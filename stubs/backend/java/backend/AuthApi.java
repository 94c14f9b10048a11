package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Json.obj;
import static backend.Store.s;

/**
 * The stand-in server's sign-in, registration, OTP, PIN, session and profile endpoints.
 */
final class AuthApi {
    private static final String[] PROFILE_FIELDS = {"first_name", "last_name", "address", "date_of_birth", "pincode",
            "village", "taluka", "district", "state", "email", "mobile", "aadhaar_number", "pan_number", "business_name",
            "gst_number", "aadhaar_file", "pan_file", "photo_file", "kyc_status", "aadhaar_back_file", "ekyc_status",
            "aadhaar_name"};
    private static final String[] FILE_PARTS = {"aadhar_file", "aadhaar_back_file", "pan_file", "photo_file"};

    private AuthApi() {
    }

    static void register(Store store) {
        StandInServer.open("login", c -> login(store, c));
        StandInServer.open("login_otp", c -> store.customerByMobile(c.str("mobile")) == null
                ? obj("status", "2", "message", "Mobile number is not registered")
                : mobileOtp(store, "login", c.str("mobile")));
        StandInServer.open("generate_mobile_otp", c -> mobileOtp(store, "mobile", c.str("mobile")));
        StandInServer.open("send_mobile_otp", c -> mobileOtp(store, "mobile", c.str("mobile")));
        StandInServer.route("send_otp", c -> mobileOtp(store, "member", c.str("mobile")));
        // The new-number check of the mobile change; it needs a path of its own apart from send_otp.
        StandInServer.route("update_mobile_otp", c -> store.customerByMobile(c.str("mobile")) != null ? "1" : "2");
        StandInServer.open("check_mobile", c -> store.customerByMobile(c.str("mobile")) != null ? "1" : "2");
        StandInServer.open("check_mobile_number", c -> store.customerByMobile(c.str("mobile")) != null ? "1" : "2");
        StandInServer.open("check_email", c -> store.find("customers", "email", c.str("email")) != null ? "1" : "2");
        StandInServer.route("validate_email", c -> store.find("customers", "email", c.str("email")) != null ? "1" : "2");
        StandInServer.open("generate_email_otp", c -> emailOtp(store, c.str("email")));
        StandInServer.open("send_email_otp", c -> emailOtp(store, c.str("email")));
        StandInServer.open("resend_email_otp", c -> emailOtp(store, c.str("email")));
        StandInServer.open("email_verification_setting", c -> obj(
                "email_verification", store.setting("email_verification"),
                "dt_email_verification", store.setting("dt_email_verification")));
        StandInServer.open("register", c -> selfRegister(store, c));
        StandInServer.open("google_register", c -> googleRegister(store, c));
        StandInServer.open("login_with_email", c -> loginWithEmail(store, c));
        StandInServer.open("forgot_password", c -> forgotPassword(store, c));
        StandInServer.open("regenerate_token", c -> regenerateToken(store, c));
        StandInServer.open("pincode", c -> pincode(store, c));
        StandInServer.route("pin", c -> pin(c));
        StandInServer.route("forgot_pin", c -> {
            StandInServer.log("PIN of " + c.myId() + " sent to " + s(c.me, "mobile") + ": " + s(c.me, "pin"));
            return "1";
        });
        StandInServer.route("reset_pin", c -> {
            if (!c.str("reset_pin").matches("\\d{4}")) return obj("status", "2", "message", "The PIN must be 4 digits");
            c.me.put("pin", c.str("reset_pin"));
            return obj("status", "1", "message", "Your PIN has been changed");
        });
        StandInServer.route("update_mobile", c -> updateMobile(store, c));
        StandInServer.route("customer_profile", c -> profile(c.me));
        StandInServer.route("update_profile", c -> updateProfile(store, c, c.me, true));
        StandInServer.route("profile", c -> updateProfile(store, c, c.me, true));
        StandInServer.route("firebase_token", c -> {
            c.me.put("firebase_token", c.str("firebase_token"));
            return "1";
        });
        StandInServer.route("profile_action", c -> {
            store.logout(c.session.token);
            return "1";
        });
        StandInServer.route("refer", c -> refer(store, c));
        StandInServer.route("change_password", c -> {
            if (!s(c.me, "password").equals(c.str("old_password")) || c.str("new_password").length() < 8) return "2";
            c.me.put("password", c.str("new_password"));
            return "1";
        });
        StandInServer.route("ekyc", c -> ekyc(store, c));
    }

    // -------------------------------------------------------------------------------------------

    private static Object login(Store store, Call c) {
        String mobile = c.str("mobile_number");
        if (mobile.isEmpty()) return "3";
        Map<String, Object> customer = store.customerByMobile(mobile);
        if (customer == null || !s(customer, "password").equals(c.str("password"))) return "5";
        if ("2".equals(s(customer, "status"))) return "2";
        if ("0".equals(s(customer, "mobile_verified"))) return "4";
        Store.Session session = store.login(s(customer, "customer_id"));
        customer.put("last_login_ip", c.str("ip"));
        customer.put("last_login_device", c.str("device_name"));
        return obj("status", "1", "customer_id", s(customer, "customer_id"), "token", session.token,
                "auth", "1".equals(s(customer, "two_factor")) ? "1" : "0",
                "otp_type", s(customer, "otp_type").isEmpty() ? "1" : s(customer, "otp_type"),
                "email", s(customer, "email"));
    }

    private static Object mobileOtp(Store store, String purpose, String mobile) {
        if (!mobile.matches("[6-9]\\d{9}")) return obj("status", "2", "message", "Enter a valid mobile number");
        return obj("status", "1", "otp", store.issueOtp(purpose, mobile), "message", "OTP sent to " + mobile);
    }

    /** The email OTP replies: 2 no address, 1 bad address, otherwise the OTP itself. */
    private static Object emailOtp(Store store, String email) {
        if (email.isEmpty()) return "2";
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return "1";
        return store.issueOtp("email", email);
    }

    private static Map<String, Object> newCustomer(Store store, String prefix, Call c, String[] keys) {
        Map<String, Object> row = new LinkedHashMap<>();
        String id = store.nextId(prefix);
        row.put("customer_id", id);
        row.put("customer_display_id", id);
        for (String key : keys) row.put(key, c.str(key));
        row.put("password", Wire.hex(Store.randomBytes(4)));
        row.put("pin", Store.digits(4));
        row.put("status", "1");
        row.put("mobile_verified", "1");
        row.put("balance", "0.00");
        row.put("dmt_balance", "0.00");
        row.put("aeps_balance", "0.00");
        row.put("kyc_status", "0");
        row.put("ekyc_status", "0");
        row.put("money_transfer_status", "0");
        row.put("aeps_status", "0");
        row.put("matm_status", "0");
        row.put("refer_code", id);
        row.put("created_at", Store.now());
        store.insert("customers", row);
        StandInServer.log("New customer " + id + " (" + row.get("mobile") + "): password " + row.get("password") + ", PIN " + row.get("pin"));
        return row;
    }

    private static Object selfRegister(Store store, Call c) {
        Map<String, Object> errors = new LinkedHashMap<>();
        if (c.str("first_name").isEmpty()) errors.put("first_name", "The first name is required");
        if (!c.str("mobile").matches("[6-9]\\d{9}")) errors.put("mobile", "Enter a valid mobile number");
        if (!c.str("pincode").matches("\\d{6}")) errors.put("pincode", "Enter a valid pincode");
        if (!errors.isEmpty()) return obj("status", "9", "errors", errors);
        if (store.customerByMobile(c.str("mobile")) != null
                || (!c.str("email").isEmpty() && store.find("customers", "email", c.str("email")) != null)) return "3";
        Map<String, Object> row = newCustomer(store, "5".equals(c.str("customer_type")) ? "CT" : "RT", c, new String[]{
                "customer_type", "business_name", "first_name", "last_name", "gst_number", "date_of_birth", "email", "address",
                "village", "pincode", "taluka", "district", "state", "mobile"});
        referred(store, row, c.str("refer_code"));
        return "1";
    }

    private static void referred(Store store, Map<String, Object> row, String referCode) {
        Map<String, Object> referrer = referCode.isEmpty() ? null : store.find("customers", "refer_code", referCode);
        if (referrer != null) row.put("referred_by", s(referrer, "customer_id"));
    }

    private static Object googleRegister(Store store, Call c) {
        if (c.str("email").isEmpty() || !c.str("mobile").matches("[6-9]\\d{9}")) {
            return obj("status", "2", "message", "Email and a valid mobile number are required");
        }
        if (store.customerByMobile(c.str("mobile")) != null || store.find("customers", "email", c.str("email")) != null) {
            return obj("status", "2", "message", "This mobile number or email is already registered");
        }
        Map<String, Object> row = newCustomer(store, "RT", c, new String[]{"first_name", "email", "mobile", "customer_type",
                "address", "village", "pincode", "taluka", "district", "state", "business_name", "date_of_birth"});
        return obj("status", "1", "customer_id", s(row, "customer_id"), "token", store.login(s(row, "customer_id")).token,
                "password", s(row, "password"));
    }

    private static Object loginWithEmail(Store store, Call c) {
        Map<String, Object> customer = c.str("email").isEmpty() ? null : store.find("customers", "email", c.str("email"));
        if (customer == null) return "2";
        if ("2".equals(s(customer, "status"))) return obj("status", "2", "message", "Your account is disabled");
        return obj("status", "1", "customer_id", s(customer, "customer_id"), "token", store.login(s(customer, "customer_id")).token,
                "password", s(customer, "password"));
    }

    /** The new password is taken only for a number that was sent an OTP in the last 15 minutes. */
    private static Object forgotPassword(Store store, Call c) {
        Map<String, Object> customer = store.customerByMobile(c.str("mobile_number"));
        if (customer == null || c.str("new_password").length() < 8 || !store.otpIssued("mobile", c.str("mobile_number"), 15)) return "2";
        customer.put("password", c.str("new_password"));
        return "1";
    }

    /**
     * Renews the session after the device credential or fingerprint check: the customer's stored
     * password must match; the current session, expired or not, is renewed (a new one is opened
     * when there is none) and counts as a passed PIN step.
     */
    private static Object regenerateToken(Store store, Call c) {
        if (c.me == null || !s(c.me, "password").equals(c.str("password")) || !"1".equals(c.str("regenerate_token"))) {
            return obj("status", "2", "message", "Please sign in again");
        }
        Store.Session session = store.session(c.str("comman_token"));
        if (session == null || !session.customerId.equals(c.myId())) session = store.login(c.myId());
        session.lastUsed = System.currentTimeMillis();
        session.pinToken = Wire.hex(Store.randomBytes(8));
        return obj("status", "1", "token", session.token);
    }

    private static Object pincode(Store store, Call c) {
        Map<String, Object> row = store.find("pincodes", "pincode", c.str("pincode"));
        return row == null ? "0" : obj("taluka", s(row, "taluka"), "district", s(row, "district"), "state", s(row, "state"));
    }

    private static Object pin(Call c) {
        if (!s(c.me, "pin").equals(c.str("pin"))) return "2";
        c.session.pinToken = Wire.hex(Store.randomBytes(8));
        return obj("status", "1", "token", c.session.pinToken);
    }

    private static Object updateMobile(Store store, Call c) {
        String mobile = c.str("mobile_number");
        if (!mobile.matches("[6-9]\\d{9}")) return obj("status", "2", "message", "Enter a valid mobile number");
        if (store.customerByMobile(mobile) != null) return obj("status", "2", "message", "This mobile number is already registered");
        c.me.put("mobile", mobile);
        return obj("status", "1", "message", "Your mobile number has been updated");
    }

    /** The profile as customer_profile and downline_customer answer it. */
    static Map<String, Object> profile(Map<String, Object> customer) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("customer_display_id", s(customer, "customer_display_id"));
        out.put("customer_type", s(customer, "customer_type"));
        out.put("role_name", Map.of("4", "Master Distributor", "5", "Distributor", "6", "Retailer").getOrDefault(s(customer, "customer_type"), ""));
        for (String key : PROFILE_FIELDS) out.put(key, s(customer, key));
        return out;
    }

    /**
     * Saves the profile fields of a multipart update and its KYC images (kept under images/kyc/);
     * new images put the KYC back to pending (1). Replies status 1, or 9 with errors.
     */
    static Object updateProfile(Store store, Call c, Map<String, Object> customer, boolean own) {
        Map<String, Object> errors = new LinkedHashMap<>();
        if (c.has("pan_number") && !c.str("pan_number").isEmpty() && !c.str("pan_number").matches("[A-Z]{5}\\d{4}[A-Z]")) {
            errors.put("pan_number", "Enter a valid PAN");
        }
        if (c.has("aadhaar_number") && !c.str("aadhaar_number").isEmpty() && !c.str("aadhaar_number").matches("\\d{12}")) {
            errors.put("aadhaar_number", "Enter a valid Aadhaar number");
        }
        if (!errors.isEmpty()) {
            return own ? obj("status", "9", "errors", errors) : obj("status", "2", "error", List.of(errors));
        }
        for (String key : new String[]{"first_name", "last_name", "date_of_birth", "address", "pincode", "village", "taluka",
                "district", "state", "business_name", "gst_number", "aadhaar_number", "pan_number"}) {
            if (c.has(key)) customer.put(key, c.str(key));
        }
        // the name as on Aadhaar comes as full_name and is read back as aadhaar_name
        if (c.has("full_name")) customer.put("aadhaar_name", c.str("full_name"));
        List<String> saved = new ArrayList<>();
        for (String part : FILE_PARTS) {
            byte[] data = c.files.get(part);
            if (data == null || data.length == 0) continue;
            String column = "aadhar_file".equals(part) ? "aadhaar_file" : part;
            String file = "kyc/" + s(customer, "customer_id") + "_" + column + "_" + System.currentTimeMillis() + ".jpg";
            customer.put(column, file);
            saved.add(column + " (" + data.length + " bytes)");
        }
        if (!saved.isEmpty()) customer.put("kyc_status", "1");
        StandInServer.log("Profile of " + s(customer, "customer_id") + " saved" + (saved.isEmpty() ? "" : ", images " + saved));
        return own ? obj("status", "1", "message", "Profile updated successfully")
                : obj("status", "1", "error", new ArrayList<>());
    }

    /**
     * The e-KYC: the PAN and Aadhaar must be the profile's, the account one of the customer's
     * banks and a location given; then the e-KYC counts as done (ekyc_status 2).
     */
    private static Object ekyc(Store store, Call c) {
        if (!c.str("pan_number").equals(s(c.me, "pan_number")) || !c.str("aadhaar_number").equals(s(c.me, "aadhaar_number"))) {
            return obj("status", "2", "message", "The PAN and Aadhaar must match your profile");
        }
        Map<String, Object> bank = store.find("customer_banks", "id", c.str("account_id"));
        if (bank == null || !c.myId().equals(s(bank, "customer_id")) || !s(bank, "account_number").equals(c.str("account_number"))) {
            return obj("status", "2", "message", "Choose one of your bank accounts");
        }
        if (c.str("latitude").isEmpty() || c.str("longitude").isEmpty()) return obj("status", "2", "message", "Location is required");
        c.me.put("ekyc_status", "2");
        StandInServer.log("e-KYC of " + c.myId() + " done with account " + s(bank, "account_number"));
        return obj("status", "1", "message", "Your e-KYC is complete");
    }

    private static Object refer(Store store, Call c) {
        int count = store.where("customers", "referred_by", c.myId()).size();
        return obj("refer_code", s(c.me, "refer_code"), "refer_count", String.valueOf(count),
                "conditions", obj("max_refer", store.setting("max_refer"), "minimum_amount", store.setting("refer_minimum_amount"),
                        "refer_message", store.setting("refer_message"), "refer_image", store.setting("refer_image"),
                        "cashback_amount", store.setting("refer_cashback_amount"), "is_flat_percent", "2"));
    }
}
