/*
 * Registers named routes on StandInServer that answer banking requests from the tables and
 * settings of one shared Store, replying with maps whose status is "1" for done, "2" for refused,
 * "3" for an accepted NEFT and "4" for an OTP sent. Remitter registration, adding and deleting
 * beneficiaries each save a row in dmt_otps through otpStep, and only dmt_verify_otp completes
 * that step and removes the row. Transfers, account checks and settlements move money with
 * store.post on the customer's money-transfer, AEPS or main wallet. An AEPS transaction needs
 * today's daily login, and a cash withdrawal also needs a fingerprint authentication from the last
 * ten minutes.
 */
package backend;

import app.text2.ApiConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Json.obj;
import static backend.Store.s;

/**
 * The stand-in server's banking endpoints: service activation, money transfer (remitters,
 * beneficiaries confirmed by OTP, charges, transfers from the money-transfer wallet) and AEPS
 * (daily biometric login, balance, statement, withdrawal into the AEPS wallet, settlement).
 */
final class BankingApi {
    private BankingApi() {
    }

    static void register(Store store) {
        StandInServer.route("request_criteria", c -> criteria(store, c));
        StandInServer.route("activation_details", c -> obj("dmt_activation", store.setting("dmt_activation"),
                "aeps_activation", store.setting("aeps_activation"), "matm_activation", store.setting("matm_activation")));
        StandInServer.route("activation_request", c -> {
            for (Map<String, Object> r : store.where("activation_requests", "customer_id", c.myId())) {
                if (s(r, "request_type").equals(c.str("request_type")) && "2".equals(s(r, "status"))) {
                    return obj("status", "2", "message", "Your request is already pending");
                }
            }
            store.insert("activation_requests", obj("customer_id", c.myId(), "request_type", c.str("request_type"),
                    "status", "2", "created_at", Store.now()));
            return obj("status", "1", "message", "Your activation request has been submitted");
        });
        StandInServer.route("remitter_details", c -> remitter(store, c.str("mobile")));
        StandInServer.route("remitter_registration", c -> {
            if (!c.str("mobile").matches("[6-9]\\d{9}") || c.str("firstName").isEmpty()) {
                return obj("status", "2", "message", "Enter the mobile number and name");
            }
            if (store.find("remitters", "mobile", c.str("mobile")) != null) return obj("status", "2", "message", "Remitter already registered");
            store.insert("remitters", obj("mobile", c.str("mobile"), "firstName", c.str("firstName"), "lastName", c.str("lastName"),
                    "pincode", c.str("pinCode"), "address", "", "city", "", "state", "", "verified", "0",
                    "limit_total", store.setting("remitter_monthly_limit")));
            return otpStep(store, "remitter", c.str("mobile"), c.str("mobile"));
        });
        StandInServer.route("dmt_verify_otp", c -> verifyOtp(store, c));
        StandInServer.route("add_beneficiary", c -> addBeneficiary(store, c));
        StandInServer.route("delete_beneficiary", c -> {
            Map<String, Object> b = store.find("beneficiaries", "beneficiaryId", c.str("beneficiaryId"));
            if (b == null || !s(b, "remitterMobile").equals(c.str("remitterMobile"))) return obj("status", "2", "message", "Beneficiary not found");
            return otpStep(store, "delete", s(b, "beneficiaryId"), c.str("remitterMobile"));
        });
        StandInServer.route("banks", c -> obj("status", "1", "data", CatalogApi.rows(store.table("banks"), "bankId", "name", "ifscGlobal")));
        StandInServer.route("charges", c -> {
            BigDecimal amount = Store.money(c.str("amount"));
            if (amount.signum() <= 0) return obj("status", "2", "message", "Enter the amount");
            BigDecimal ccf = ccf(store, amount);
            BigDecimal commission = ccf.multiply(Store.money(store.setting("dmt_commission_share"))).divide(BigDecimal.valueOf(100));
            return obj("status", "1", "charges", obj("commission", Store.fmt(commission), "ccf", Store.fmt(ccf),
                    "commission_surcharge", Store.fmt(ccf)));
        });
        StandInServer.route("commission", c -> c.has("user_id") ? MemberApi.slabs(store, c.me) : dmtRate(store));
        StandInServer.route("dmt_charges", c -> {
            // Asked for one operator (a commission row's slabs): no operator of this data has slabs.
            if (c.has("operator_id")) return new ArrayList<>();
            // The charges list reads type "1" as a percentage, so type carries is_flat_percent here.
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> slab : store.table("dmt_charges")) {
                Map<String, Object> row = CatalogApi.pick(slab, "operator_name", "commission_surcharge", "status",
                        "from_amount", "to_amount", "is_flat_percent");
                row.put("type", s(slab, "is_flat_percent"));
                out.add(row);
            }
            return out;
        });
        StandInServer.route("dmt_account", c -> verifyAccount(store, c));
        StandInServer.route("transfer", c -> c.has("transfer_type") ? settle(store, c) : transfer(store, c));
        StandInServer.route("dmt_transaction_history", c -> {
            List<Object> out = new ArrayList<>();
            List<Map<String, Object>> rows = store.where("dmt_transfers", "customer_id", c.myId());
            for (int i = rows.size() - 1; i >= 0; i--) {
                Map<String, Object> row = rows.get(i);
                if (!Store.within(s(row, "created_at"), c.str("from_date"), c.str("to_date"))) continue;
                if (!c.str("transaction_id").isEmpty() && !s(row, "txn_id").equals(c.str("transaction_id"))) continue;
                out.add(historyRow(row));
            }
            return out;
        });
        // login_status "1" once today's AEPS login is done, "2" before (the money-transfer hub reads it).
        StandInServer.route("aeps_login_instruction", c -> obj("instruction", store.setting("aeps_login_instruction"),
                "login_status", Store.today().equals(s(c.me, "aeps_login_date")) ? "1" : "2"));
        StandInServer.route("aeps_authenticate", c -> aepsAuthenticate(c));
        StandInServer.route("aeps_bank_list", c -> obj("status", "1", "data", CatalogApi.rows(store.table("banks"), "name", "iin", "bankId", "ifscGlobal")));
        StandInServer.route("aeps_transaction", c -> aepsTransaction(store, c));
        StandInServer.route("aeps_beneficiaries", c -> obj("status", "1", "data", CatalogApi.rows(
                store.where("aeps_beneficiaries", "customer_id", c.myId()), "id", "account_holder_name", "account_number", "ifsc", "bank", "is_verified")));
        StandInServer.route("add_aeps_beneficiary", c -> {
            if (!c.str("account_number").matches("\\d{9,18}") || !c.str("ifsc").matches("[A-Z]{4}0[A-Z0-9]{6}") || c.str("account_holder_name").isEmpty()) {
                return obj("status", "2", "message", "Enter a valid account number, IFSC and name");
            }
            for (Map<String, Object> b : store.where("aeps_beneficiaries", "customer_id", c.myId())) {
                if (s(b, "account_number").equals(c.str("account_number"))) return obj("status", "2", "message", "This account is already added");
            }
            store.insert("aeps_beneficiaries", obj("id", store.nextId(""), "customer_id", c.myId(),
                    "account_holder_name", c.str("account_holder_name"), "account_number", c.str("account_number"),
                    "ifsc", c.str("ifsc"), "bank", c.str("bank"), "is_verified", store.find("bank_accounts", "account_number", c.str("account_number")) != null ? "1" : "0"));
            return obj("status", "1", "message", "Bank account added");
        });
        StandInServer.route("aeps_beneficiary", c -> {
            Map<String, Object> b = store.find("aeps_beneficiaries", "id", c.str("id"));
            if (b == null || !c.myId().equals(s(b, "customer_id"))) return obj("status", "2", "message", "Bank account not found");
            store.delete("aeps_beneficiaries", b);
            return obj("status", "1", "message", "Bank account removed");
        });
        StandInServer.route("aeps_settlement", c -> aepsSettlement(store, c));
    }

    // -------------------------------------------------------------------------------------------
    // Activation

    private static Object criteria(Store store, Call c) {
        long days = 0;
        try {
            days = (System.currentTimeMillis() - new java.text.SimpleDateFormat("yyyy-MM-dd").parse(Store.day(s(c.me, "created_at"))).getTime()) / 86400000L;
        } catch (Exception ignored) {
            // an account without a date counts as new
        }
        BigDecimal business = BigDecimal.ZERO;
        for (Map<String, Object> r : store.where("recharges", "customer_id", c.myId())) {
            if ("1".equals(s(r, "status"))) business = business.add(Store.money(s(r, "recharge_amount")));
        }
        String minDays = store.setting("activation_minimum_days"), minAmount = store.setting("activation_minimum_amount");
        String link = store.setting("agreement_link");
        return obj("status", "1", "data", obj("minimum_days", minDays, "minimum_amount", minAmount,
                "days", obj("status", days >= Store.money(minDays).longValue() ? "1" : "0"),
                "amount", obj("status", business.compareTo(Store.money(minAmount)) >= 0 ? "1" : "0"),
                "agreement_link", link.startsWith("http") ? link : ApiConfig.baseUrl + link));
    }

    // -------------------------------------------------------------------------------------------
    // Money transfer

    /** Starts an OTP-confirmed step (remitter, add or delete) and replies status 4 with its reference. */
    private static Object otpStep(Store store, String kind, String target, String mobile) {
        String reference = store.nextId("OTPREF");
        store.insert("dmt_otps", obj("otpReference", reference, "kind", kind, "target", target));
        store.issueOtp("dmt", reference + " to " + mobile);
        return obj("status", "4", "message", "OTP sent to " + mobile, "otpReference", reference, "data", obj("otpReference", reference));
    }

    private static Object verifyOtp(Store store, Call c) {
        Map<String, Object> step = store.find("dmt_otps", "otpReference", c.str("otpReference"));
        if (step == null) return obj("status", "2", "message", "The OTP request has expired");
        String remitterMobile = "";
        if ("remitter".equals(s(step, "kind"))) remitterMobile = s(step, "target");
        Map<String, Object> beneficiary = store.find("beneficiaries", "beneficiaryId", s(step, "target"));
        if (beneficiary != null) remitterMobile = s(beneficiary, "remitterMobile");
        if (!store.checkOtp("dmt", c.str("otpReference") + " to " + remitterMobile, c.str("otp"))) {
            return obj("status", "2", "message", "Invalid OTP");
        }
        store.delete("dmt_otps", step);
        switch (s(step, "kind")) {
            case "remitter":
                store.find("remitters", "mobile", remitterMobile).put("verified", "1");
                return obj("status", "1", "message", "Remitter verified");
            case "add":
                beneficiary.put("verified", "1");
                return obj("status", "1", "message", "Beneficiary added");
            default:
                store.delete("beneficiaries", beneficiary);
                return obj("status", "1", "message", "Beneficiary deleted");
        }
    }

    /** The remitter reply of request kind 3: status 1 with details, 3 not registered, 4 OTP pending. */
    @SuppressWarnings("unchecked")
    private static Object remitter(Store store, String mobile) {
        Map<String, Object> r = store.find("remitters", "mobile", mobile);
        if (r == null) return obj("status", "3", "message", "Remitter not registered", "data", obj("mobile", mobile));
        if (!"1".equals(s(r, "verified"))) {
            Map<String, Object> step = (Map<String, Object>) otpStep(store, "remitter", mobile, mobile);
            step.put("data", remitterData(store, r));
            ((Map<String, Object>) step.get("data")).put("otpReference", step.get("otpReference"));
            return step;
        }
        return obj("status", "1", "message", "Remitter found", "data", remitterData(store, r));
    }

    private static Map<String, Object> remitterData(Store store, Map<String, Object> r) {
        BigDecimal used = consumed(store, s(r, "mobile"));
        BigDecimal limit = Store.money(s(r, "limit_total"));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> b : store.where("beneficiaries", "remitterMobile", s(r, "mobile"))) {
            if (!"1".equals(s(b, "verified"))) continue;
            Map<String, Object> row = CatalogApi.pick(b, "beneficiaryId", "firstName", "lastName", "accountNumber", "ifsc", "bank", "bankId");
            row.put("beneficiaryName", (s(b, "firstName") + " " + s(b, "lastName")).trim());
            list.add(row);
        }
        Map<String, Object> data = CatalogApi.pick(r, "mobile", "firstName", "lastName", "address", "city", "state", "pincode");
        data.put("limitConsumed", Store.fmt(used));
        data.put("limitAvailable", Store.fmt(limit.subtract(used).max(BigDecimal.ZERO)));
        data.put("beneficiaries", list);
        data.put("otpReference", "");
        return data;
    }

    /** What a remitter sent this month. */
    private static BigDecimal consumed(Store store, String mobile) {
        BigDecimal sum = BigDecimal.ZERO;
        String month = Store.today().substring(0, 7);
        for (Map<String, Object> t : store.where("dmt_transfers", "remitter_mobile", mobile)) {
            if (s(t, "created_at").startsWith(month) && !"2".equals(s(t, "status"))) sum = sum.add(Store.money(s(t, "amount")));
        }
        return sum;
    }

    private static Object addBeneficiary(Store store, Call c) {
        Map<String, Object> r = store.find("remitters", "mobile", c.str("remitterMobile"));
        Map<String, Object> bank = store.find("banks", "bankId", c.str("bankId"));
        if (r == null || !"1".equals(s(r, "verified"))) return obj("status", "2", "message", "Remitter not verified");
        if (bank == null || !c.str("accountNumber").matches("\\d{9,18}") || !c.str("ifsc").matches("[A-Z]{4}0[A-Z0-9]{6}")) {
            return obj("status", "2", "message", "Enter a valid bank, account number and IFSC");
        }
        for (Map<String, Object> b : store.where("beneficiaries", "remitterMobile", c.str("remitterMobile"))) {
            if (s(b, "accountNumber").equals(c.str("accountNumber")) && "1".equals(s(b, "verified"))) {
                return obj("status", "2", "message", "Beneficiary already added");
            }
        }
        Map<String, Object> b = store.insert("beneficiaries", obj("beneficiaryId", store.nextId(""), "remitterMobile", c.str("remitterMobile"),
                "firstName", c.str("firstName"), "lastName", c.str("lastName"), "accountNumber", c.str("accountNumber"),
                "ifsc", c.str("ifsc"), "bankId", c.str("bankId"), "bank", s(bank, "name"), "verified", "0"));
        return otpStep(store, "add", s(b, "beneficiaryId"), c.str("remitterMobile"));
    }

    /** The customer fee of a transfer, from the slab of dmt_charges that holds the amount. */
    private static BigDecimal ccf(Store store, BigDecimal amount) {
        for (Map<String, Object> slab : store.table("dmt_charges")) {
            if (amount.compareTo(Store.money(s(slab, "from_amount"))) >= 0 && amount.compareTo(Store.money(s(slab, "to_amount"))) <= 0) {
                return RechargeApi.slabAmount(slab, amount);
            }
        }
        return BigDecimal.ZERO;
    }

    private static Object dmtRate(Store store) {
        StringBuilder rate = new StringBuilder();
        for (Map<String, Object> slab : store.table("dmt_charges")) {
            if (rate.length() > 0) rate.append(", ");
            rate.append("1".equals(s(slab, "is_flat_percent")) ? s(slab, "commission_surcharge") + "%" : "Rs " + s(slab, "commission_surcharge"))
                    .append(" (").append(s(slab, "operator_name")).append(")");
        }
        return obj("status", "1", "data", obj("commission_surcharge", rate.toString()));
    }

    /** Checks a bank account by the bank's records, for a fee from the money-transfer wallet (request kind 2). */
    private static Object verifyAccount(Store store, Call c) {
        BigDecimal fee = Store.money(store.setting("account_verify_fee"));
        if (store.balance(c.me, Store.DMT).compareTo(fee) < 0) return obj("status", "2", "message", "Insufficient balance");
        Map<String, Object> account = store.find("bank_accounts", "account_number", c.str("account_number"));
        store.post(c.me, Store.DMT, BigDecimal.ZERO, fee, "6", "Account verification " + c.str("account_number"), null);
        if (account == null || !s(account, "ifsc").equalsIgnoreCase(c.str("ifsc"))) {
            return obj("status", "2", "message", "Account could not be verified");
        }
        return obj("status", "1", "message", "Account verified: " + s(account, "name"), "data", obj("bene_name", s(account, "name"),
                "account_number", s(account, "account_number"), "ifsc", s(account, "ifsc"), "bank", s(account, "bank"), "charges", Store.fmt(fee)));
    }

    private static Object transfer(Store store, Call c) {
        Map<String, Object> r = store.find("remitters", "mobile", c.str("remitterMobile"));
        Map<String, Object> b = store.find("beneficiaries", "beneficiaryId", c.str("beneficiaryId"));
        BigDecimal amount = Store.money(c.str("amount"));
        if (r == null || b == null || !s(b, "remitterMobile").equals(c.str("remitterMobile")) || !"1".equals(s(b, "verified"))) {
            return obj("status", "2", "message", "Beneficiary not found");
        }
        if (amount.compareTo(BigDecimal.valueOf(100)) < 0 || amount.compareTo(Store.money(store.setting("dmt_max_per_transfer"))) > 0) {
            return obj("status", "2", "message", "The amount must be between 100 and " + store.setting("dmt_max_per_transfer"));
        }
        if (consumed(store, s(r, "mobile")).add(amount).compareTo(Store.money(s(r, "limit_total"))) > 0) {
            return obj("status", "2", "message", "The remitter's monthly limit is used up");
        }
        BigDecimal ccf = ccf(store, amount);
        if (store.balance(c.me, Store.DMT).compareTo(amount.add(ccf)) < 0) return obj("status", "2", "message", "Insufficient balance");
        boolean neft = "NEFT".equalsIgnoreCase(c.str("transferMode"));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("txn_id", store.nextId("DMT"));
        row.put("customer_id", c.myId());
        row.put("remitter_mobile", s(r, "mobile"));
        row.put("sender", (s(r, "firstName") + " " + s(r, "lastName")).trim());
        row.put("bene_name", (s(b, "firstName") + " " + s(b, "lastName")).trim());
        row.put("account_number", s(b, "accountNumber"));
        row.put("ifsc", s(b, "ifsc"));
        row.put("bank_name", s(b, "bank"));
        row.put("amount", Store.fmt(amount));
        row.put("charges", Store.fmt(ccf));
        row.put("ref_no", neft ? "" : Store.digits(12));
        row.put("status", neft ? "3" : "1");
        row.put("transfer_mode", neft ? "NEFT" : "IMPS");
        row.put("message", neft ? "Transfer accepted, NEFT is pending" : "Transfer successful");
        row.put("created_at", Store.now());
        row.put("operator_name", "Money Transfer");
        row.put("icon", store.setting("dmt_icon"));
        store.insert("dmt_transfers", row);
        Map<String, Object> link = obj("number", s(b, "accountNumber"));
        store.post(c.me, Store.DMT, BigDecimal.ZERO, amount, "11", "Transfer to " + row.get("bene_name") + " " + s(b, "accountNumber"), link);
        store.post(c.me, Store.DMT, BigDecimal.ZERO, ccf, "6", "Charges on " + row.get("txn_id"), link);
        BigDecimal commission = ccf.multiply(Store.money(store.setting("dmt_commission_share"))).divide(BigDecimal.valueOf(100));
        if (commission.signum() > 0) store.post(c.me, Store.DMT, commission, BigDecimal.ZERO, "12", "Commission on " + row.get("txn_id"), link);
        StandInServer.log("Money transfer " + row.get("txn_id") + " " + Store.fmt(amount) + " to " + s(b, "accountNumber") + ": " + row.get("message"));
        return obj("status", row.get("status"), "message", row.get("message"), "txn_id", row.get("txn_id"), "bank_reference", row.get("ref_no"));
    }

    /** Moves AEPS wallet money to the main wallet (settlement type 1) or the money-transfer wallet. */
    private static Object settle(Store store, Call c) {
        BigDecimal amount = Store.money(c.str("amount"));
        if (amount.signum() <= 0) return obj("status", "2", "message", "Enter the amount");
        if (store.balance(c.me, Store.AEPS).compareTo(amount) < 0) return obj("status", "2", "message", "Insufficient AEPS balance");
        String to = "1".equals(c.str("transfer_type")) ? Store.MAIN : Store.DMT;
        store.post(c.me, Store.AEPS, BigDecimal.ZERO, amount, "25", "Settlement to the " + to + " wallet", null);
        store.post(c.me, to, amount, BigDecimal.ZERO, "25", "Settlement from the AEPS wallet", null);
        return obj("status", "1", "message", "Amount moved to your wallet");
    }

    private static Map<String, Object> historyRow(Map<String, Object> row) {
        return CatalogApi.pick(row, "txn_id", "amount", "bene_name", "account_number", "ifsc", "bank_name", "charges", "ref_no",
                "status", "created_at", "icon", "operator_name", "sender", "message");
    }

    // -------------------------------------------------------------------------------------------
    // AEPS

    /** Whether the biometric block carries a captured PID without a device error. */
    private static boolean captured(Call c) {
        Map<String, Object> pid = Json.parseObject(c.str("biometricData"));
        return pid != null && !s(pid, "pidData").isEmpty() && (s(pid, "errCode").isEmpty() || "0".equals(s(pid, "errCode")));
    }

    private static Object aepsAuthenticate(Call c) {
        if (!c.str("aadhaar_number").matches("\\d{12}") || !captured(c)) {
            return obj("status", "2", "message", "Fingerprint capture failed, try again");
        }
        if ("DAILY_LOGIN".equals(c.str("type"))) {
            if (!c.str("aadhaar_number").equals(s(c.me, "aadhaar_number"))) {
                return obj("status", "2", "message", "The Aadhaar number does not match your KYC");
            }
            c.me.put("aeps_login_date", Store.today());
            return obj("status", "1", "message", "AEPS login successful");
        }
        c.me.put("aeps_2fa", c.str("aadhaar_number") + ":" + System.currentTimeMillis());
        return obj("status", "1", "message", "Authentication successful. Continue with the cash withdrawal?");
    }

    private static Object aepsTransaction(Store store, Call c) {
        if (!Store.today().equals(s(c.me, "aeps_login_date"))) {
            return obj("status", "2", "message", "Please complete the daily AEPS login", "login_status", "2");
        }
        if (!captured(c)) return obj("status", "2", "message", "Fingerprint capture failed, try again");
        Map<String, Object> account = null;
        for (Map<String, Object> a : store.where("aadhaar_accounts", "aadhaar_number", c.str("aadhaar_number"))) {
            if (s(a, "iin").equals(c.str("bankiin"))) account = a;
        }
        if (account == null) return obj("status", "2", "message", "No account is linked to this Aadhaar at the selected bank");
        String code = c.str("operator_code");
        BigDecimal amount = Store.money(c.str("amount"));
        BigDecimal balance = Store.money(s(account, "balance"));
        String reference = Store.digits(12), txnId = store.nextId("AEPS");
        boolean money = "AEPSCWD".equals(code) || "AEPSPAY".equals(code);
        if (money) {
            String auth = s(c.me, "aeps_2fa");
            // the withdrawal authentication (TXN_AUTH) is the merchant's own fingerprint, within 10 minutes
            if ("AEPSCWD".equals(code) && (!auth.startsWith(s(c.me, "aadhaar_number") + ":")
                    || System.currentTimeMillis() - Long.parseLong(auth.substring(auth.indexOf(':') + 1)) > 10 * 60000L)) {
                return obj("status", "2", "message", "Please complete the withdrawal authentication first");
            }
            if (amount.compareTo(BigDecimal.valueOf(100)) < 0 || amount.compareTo(Store.money(store.setting("aeps_max_withdrawal"))) > 0) {
                return obj("status", "2", "message", "The amount must be between 100 and " + store.setting("aeps_max_withdrawal"));
            }
            if (balance.compareTo(amount) < 0) {
                record(store, c, txnId, reference, amount, "2");
                return obj("status", "2", "message", "Insufficient funds in the customer's account", "txn_id", txnId, "account_balance", Store.fmt(balance));
            }
            c.me.put("aeps_2fa", "");
            balance = balance.subtract(amount);
            account.put("balance", Store.fmt(balance));
            @SuppressWarnings("unchecked")
            List<Object> statement = (List<Object>) account.computeIfAbsent("statement", k -> new ArrayList<>());
            statement.add(0, obj("date", Store.format(new java.util.Date(), "dd/MM/yyyy"), "txnType", "Dr", "amount", Store.fmt(amount),
                    "narration", ("AEPSPAY".equals(code) ? "AEPS PAY " : "AEPS CW ") + reference));
            BigDecimal commission = amount.multiply(Store.money(store.setting("aeps_commission_percent"))).divide(BigDecimal.valueOf(100));
            Map<String, Object> link = obj("number", "XXXXXXXX" + c.str("aadhaar_number").substring(8));
            store.post(c.me, Store.AEPS, amount, BigDecimal.ZERO, "28", "AEPS " + txnId, link);
            if (commission.signum() > 0) store.post(c.me, Store.AEPS, commission, BigDecimal.ZERO, "2", "Commission on " + txnId, link);
        }
        record(store, c, txnId, reference, money ? amount : BigDecimal.ZERO, "1");
        Map<String, Object> reply = obj("status", "1", "message", "Transaction successful", "txn_id", txnId, "bank_reference", reference,
                "account_balance", Store.fmt(balance), "amount", Store.fmt(money ? amount : BigDecimal.ZERO), "name", s(account, "name"));
        if ("MSTMT".equals(code)) {
            @SuppressWarnings("unchecked")
            List<Object> statement = (List<Object>) account.getOrDefault("statement", new ArrayList<>());
            reply.put("statement", statement.subList(0, Math.min(statement.size(), 10)));
        }
        return reply;
    }

    private static void record(Store store, Call c, String txnId, String reference, BigDecimal amount, String status) {
        String code = c.str("operator_code");
        String name = "BCHECK".equals(code) ? "Balance Enquiry" : "MSTMT".equals(code) ? "Mini Statement"
                : "AEPSPAY".equals(code) ? "Aadhaar Pay" : "Cash Withdrawal";
        store.insert("aeps_txns", obj("txn_id", txnId, "customer_id", c.myId(), "operator_code", code, "operator_name", name,
                "sender", c.str("customer_mobile"), "bene_name", "XXXXXXXX" + c.str("aadhaar_number").substring(8),
                "account_number", "XXXXXXXX" + c.str("aadhaar_number").substring(8), "ifsc", "", "bank_name", c.str("bank"),
                "amount", Store.fmt(amount), "charges", "0.00", "ref_no", reference, "status", status, "created_at", Store.now(),
                "icon", store.setting("aeps_icon"), "message", "1".equals(status) ? "Success" : "Failed"));
    }

    /** The AEPS transactions between two days, in the money-transfer history's shape. */
    static Object aepsHistory(Store store, Call c) {
        List<Object> out = new ArrayList<>();
        List<Map<String, Object>> rows = store.where("aeps_txns", "customer_id", c.myId());
        for (int i = rows.size() - 1; i >= 0; i--) {
            Map<String, Object> row = rows.get(i);
            if (!Store.within(s(row, "created_at"), c.str("from_date"), c.str("to_date"))) continue;
            if (!c.str("transaction_id").isEmpty() && !s(row, "txn_id").equals(c.str("transaction_id"))) continue;
            out.add(historyRow(row));
        }
        return out;
    }

    private static Object aepsSettlement(Store store, Call c) {
        Map<String, Object> account = null;
        for (Map<String, Object> b : store.where("aeps_beneficiaries", "customer_id", c.myId())) {
            if (s(b, "account_number").equals(c.str("account_number")) && s(b, "ifsc").equalsIgnoreCase(c.str("ifsc"))) account = b;
        }
        BigDecimal amount = Store.money(c.str("amount"));
        BigDecimal fee = Store.money(store.setting("settlement_fee"));
        if (account == null) return obj("status", "2", "message", "Add this bank account first");
        if (amount.signum() <= 0) return obj("status", "2", "message", "Enter the amount");
        if (store.balance(c.me, Store.AEPS).compareTo(amount.add(fee)) < 0) return obj("status", "2", "message", "Insufficient AEPS balance");
        Map<String, Object> link = obj("number", c.str("account_number"));
        store.post(c.me, Store.AEPS, BigDecimal.ZERO, amount, "43", "Settlement to " + c.str("account_number"), link);
        if (fee.signum() > 0) store.post(c.me, Store.AEPS, BigDecimal.ZERO, fee, "29", "Settlement charges", link);
        // the settlement screen sends AEPSSETI for IMPS and AEPSSETN for NEFT
        boolean neft = "AEPSSETN".equals(c.str("operator_code"));
        return obj("status", neft ? "3" : "1", "message", neft ? "Settlement accepted, NEFT is pending" : "Settlement successful");
    }
}
