package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Json.obj;
import static backend.Store.s;

/**
 * The stand-in server's wallet top-up endpoints: balance, limits, the company's accounts, fund
 * requests (status 1 approved, 2 pending, 3 rejected), the payment-gateway order and its check,
 * UPI collect requests, the retailer's own UPI ID and its QR collections.
 */
final class WalletApi {
    private WalletApi() {
    }

    static void register(Store store) {
        StandInServer.route("balance", c -> obj("balance", Store.fmt(store.balance(c.me, Store.MAIN)),
                "money_transfer_balance", Store.fmt(store.balance(c.me, Store.DMT)),
                "aeps_balance", Store.fmt(store.balance(c.me, Store.AEPS))));
        StandInServer.route("fund_request_limit", c -> limits(store));
        StandInServer.route("fund_lock", c -> limits(store));
        StandInServer.route("fetch_limits", c -> limits(store));
        StandInServer.route("bank_details", c -> CatalogApi.rows(store.table("company_banks"), "id", "name", "ac_holder_name",
                "account_number", "ifsc", "branch", "ac_type", "upi_id"));
        // The company account for UPI top-ups as one object; it needs a path of its own apart from bank_details.
        StandInServer.route("upi_bank_details", c -> upiAccount(store) == null ? obj("status", "2")
                : CatalogApi.pick(upiAccount(store), "id", "name", "ac_holder_name", "upi_id"));
        // The UPI apps to top up with, each paying the company UPI account.
        StandInServer.route("upi_apps", c -> {
            Map<String, Object> bank = upiAccount(store);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> app : bank == null ? new ArrayList<Map<String, Object>>() : store.table("upi_apps")) {
                out.add(obj("id", s(bank, "id"), "name", s(app, "app"), "image", s(app, "img"),
                        "bank_name", s(bank, "ac_holder_name"), "upi_id", s(bank, "upi_id"), "package", s(app, "package")));
            }
            return out;
        });
        StandInServer.route("transaction_id", c -> {
            int today = 0;
            for (Map<String, Object> r : store.where("fund_requests", "customer_id", c.myId())) {
                if (s(r, "request_date").startsWith(Store.today())) today++;
            }
            return today >= Store.money(store.setting("daily_fund_requests")).intValue() ? "1" : store.nextId("");
        });
        StandInServer.route("fund_request", c -> fundRequest(store, c));
        StandInServer.route("add_money", c -> addMoney(store, c));
        StandInServer.route("verify_payment", c -> verifyPayment(store, c));
        StandInServer.route("vpa", c -> ownVpa(store, c));
        StandInServer.route("vpa_details", c -> ownVpa(store, c));
        StandInServer.route("validate_vpa", c -> {
            Map<String, Object> vpa = store.find("vpas", "vpa", c.str("upi").toLowerCase());
            return vpa == null ? obj("status", "2", "message", "This UPI ID could not be verified")
                    : obj("status", "1", "name", s(vpa, "name"), "message", "Verified");
        });
        StandInServer.route("initiate_payment", c -> collect(store, c));
        StandInServer.route("hdfc_collect_pay", c -> collect(store, c));
        StandInServer.route("hdfc_add_money", c -> payLink(store, c));
        StandInServer.route("icici_intent", c -> {
            if ("1".equals(c.str("is_dmt"))) c.params.put("fund_request_type", "2");
            return payLink(store, c);
        });
        // The text of the retailer's UPI QR: its own UPI ID once the KYC is approved.
        StandInServer.route("icici_qr", c -> {
            Map<String, Object> vpa = ownVpa(store, c);
            if (!"1".equals(s(vpa, "status"))) return vpa;
            return obj("status", "1", "string", "upi://pay?pa=" + s(vpa, "vpa") + "&pn="
                    + (s(c.me, "first_name") + " " + s(c.me, "last_name")).trim().replace(" ", "%20") + "&cu=INR", "message", "");
        });
    }

    /** A UPI payment link to the company's account for a top-up, kept as a pending fund request. */
    private static Object payLink(Store store, Call c) {
        BigDecimal amount = Store.money(c.str("amount"));
        String limit = checkLimits(store, amount);
        Map<String, Object> bank = upiAccount(store);
        if (limit != null || bank == null) return obj("status", "2", "message", limit != null ? limit : "Not available");
        Map<String, Object> request = newRequest(store, c, amount, "UPI", s(bank, "name"), "", "2");
        return obj("status", "1", "message", "Pay with any UPI app", "string", "upi://pay?pa=" + s(bank, "upi_id")
                + "&pn=" + s(bank, "ac_holder_name").replace(" ", "%20") + "&am=" + Store.fmt(amount)
                + "&tr=" + s(request, "fund_request_id") + "&cu=INR");
    }

    private static Map<String, Object> limits(Store store) {
        return obj("fund_request_lock", store.setting("fund_request_lock"), "fund_request_max_lock", store.setting("fund_request_max_lock"));
    }

    /** Why an amount is outside the fund request limits, or null when it is inside. */
    private static String checkLimits(Store store, BigDecimal amount) {
        if (amount.compareTo(Store.money(store.setting("fund_request_lock"))) < 0) return "The minimum amount is " + store.setting("fund_request_lock");
        if (amount.compareTo(Store.money(store.setting("fund_request_max_lock"))) > 0) return "The maximum amount is " + store.setting("fund_request_max_lock");
        return null;
    }

    private static Map<String, Object> upiAccount(Store store) {
        for (Map<String, Object> bank : store.table("company_banks")) {
            if (!s(bank, "upi_id").isEmpty()) return bank;
        }
        return null;
    }

    private static Map<String, Object> newRequest(Store store, Call c, BigDecimal amount, String fromBank, String toBank,
                                                  String utr, String status) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("fund_request_id", store.nextId("FR"));
        row.put("customer_id", c.myId());
        row.put("wallet", "2".equals(c.str("fund_request_type")) ? Store.DMT : Store.MAIN);
        row.put("amount", Store.fmt(amount));
        row.put("from_bank", fromBank);
        row.put("to_bank", toBank);
        row.put("payment_mode", "6");
        row.put("payment_date", Store.now());
        row.put("request_date", Store.now());
        row.put("process_date", "null");
        row.put("utr_number", utr);
        row.put("remark", c.str("remark"));
        row.put("status", status);
        return store.insert("fund_requests", row);
    }

    /** Credits an approved fund request to its wallet. */
    static void approve(Store store, Map<String, Object> request) {
        Map<String, Object> customer = store.customer(s(request, "customer_id"));
        request.put("status", "2");
        request.put("process_date", Store.now());
        store.post(customer, s(request, "wallet"), Store.money(s(request, "amount")), BigDecimal.ZERO, "3",
                "Fund request " + s(request, "fund_request_id"), obj("fund_request_id", s(request, "fund_request_id"),
                        "utr_number", s(request, "utr_number"), "payment_mode", s(request, "payment_mode"),
                        "from_bank", s(request, "from_bank"), "to_bank", s(request, "to_bank"),
                        "upi_txn_id", s(request, "upi_txn_id"), "upi_app_name", s(request, "upi_app_name")));
    }

    /**
     * Records a fund request. From AddMoney (UPI): txn_status 1 (paid) is approved and credited at
     * once, 2 stays pending, 3 is recorded as failed. From FundRequest: the own account from_bank,
     * payment_mode and payment_date (dd/MM/yyyy) of a deposit, kept pending. Replies 1, or 2 for a
     * repeated reference or bad amount. A request's status is 1 pending, 2 approved, 3 rejected, as
     * the fund request reports read it.
     */
    private static Object fundRequest(Store store, Call c) {
        BigDecimal amount = Store.money(c.str("amount"));
        String utr = c.str("utr_number");
        if (checkLimits(store, amount) != null) return "2";
        if (!utr.isEmpty() && !"null".equals(utr) && store.find("fund_requests", "utr_number", utr) != null) return "2";
        Map<String, Object> bank = store.find("company_banks", "id", c.str("to_bank"));
        String status = "3".equals(c.str("txn_status")) ? "3" : "1";
        Map<String, Object> own = c.has("from_bank") ? store.find("customer_banks", "id", c.str("from_bank")) : null;
        Map<String, Object> row = newRequest(store, c, amount, own != null ? s(own, "name") : c.str("upi_app_name"), s(bank, "name"), utr, status);
        if (c.has("payment_mode")) row.put("payment_mode", c.str("payment_mode"));
        if (c.str("payment_date").matches("\\d{2}/\\d{2}/\\d{4}")) {
            String[] d = c.str("payment_date").split("/");
            row.put("payment_date", d[2] + "-" + d[1] + "-" + d[0]);
        }
        row.put("upi_txn_id", c.str("upi_txn_id"));
        row.put("upi_ref_id", c.str("upi_ref_id"));
        row.put("upi_app_name", c.str("upi_app_name"));
        if ("1".equals(c.str("txn_status"))) approve(store, row);
        if ("3".equals(status)) row.put("process_date", Store.now());
        return "1";
    }

    private static Object addMoney(Store store, Call c) {
        BigDecimal amount = Store.money(c.str("amount"));
        String limit = checkLimits(store, amount);
        if (limit != null) return obj("status", "2", "message", limit);
        Map<String, Object> order = store.insert("orders", obj("order_id", "order_" + Wire.hex(Store.randomBytes(7)),
                "customer_id", c.myId(), "amount", Store.fmt(amount), "status", "created"));
        return obj("status", "1", "order_id", order.get("order_id"), "amount", order.get("amount"), "currency", "INR",
                "key", store.setting("razorpay_key"), "message", "Order created");
    }

    /** Credits a gateway order once, when its payment id and signature come back for the same amount. */
    private static Object verifyPayment(Store store, Call c) {
        Map<String, Object> order = store.find("orders", "order_id", c.str("razorpay_order_id"));
        // The signature is only checked for being non-empty in this stub, unlike Razorpay, where
        // the server recomputes the HMAC-SHA256 of the order id, a "|" and the payment id, keyed
        // with the account's secret, and accepts the payment only when that equals
        // razorpay_signature.
        if (order == null || !c.myId().equals(s(order, "customer_id")) || !"created".equals(s(order, "status"))
                || c.str("razorpay_payment_id").isEmpty() || c.str("razorpay_signature").isEmpty()
                || Store.money(c.str("amount")).compareTo(Store.money(s(order, "amount"))) != 0) {
            return obj("status", "2", "message", "Payment could not be verified");
        }
        order.put("status", "paid");
        Map<String, Object> row = newRequest(store, c, Store.money(s(order, "amount")), "Payment gateway", "Razorpay",
                c.str("razorpay_payment_id"), "2");
        row.put("payment_mode", "12");
        approve(store, row);
        return obj("status", "1", "message", "Money added to your wallet");
    }

    /** The retailer's own UPI ID for QR collections, given once the KYC is approved. */
    private static Map<String, Object> ownVpa(Store store, Call c) {
        if (s(c.me, "vpa").isEmpty()) {
            if (!"2".equals(s(c.me, "kyc_status"))) return obj("status", "2", "message", "Complete your KYC to get a UPI ID");
            c.me.put("vpa", c.myId().toLowerCase() + "@" + store.setting("vpa_handle"));
        }
        return obj("status", "1", "vpa", s(c.me, "vpa"), "message", "");
    }

    /** A collect request to the payer's UPI ID: a pending fund request and the app that will ask to pay. */
    private static Object collect(Store store, Call c) {
        BigDecimal amount = Store.money(c.str("amount"));
        String limit = checkLimits(store, amount);
        if (limit != null) return obj("status", "2", "message", limit);
        String upi = c.str("upi").toLowerCase();
        if (store.find("vpas", "vpa", upi) == null) return obj("status", "2", "message", "Invalid UPI ID");
        Map<String, Object> app = store.find("upi_apps", "handle", upi.substring(upi.indexOf('@') + 1));
        if (app == null) app = store.find("upi_apps", "handle", "");
        Map<String, Object> bank = upiAccount(store);
        newRequest(store, c, amount, upi, s(bank, "name"), "", "2");
        StandInServer.log("Collect request of " + Store.fmt(amount) + " sent to " + upi);
        return obj("status", "1", "message", "Collect request sent", "app", CatalogApi.pick(app, "app", "img", "package"));
    }

    /** The wallet rows of a customer between two days, newest first. */
    static List<Map<String, Object>> ledger(Store store, String customerId, String wallet, String from, String to) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> rows = store.where("ledger", "customer_id", customerId);
        for (int i = rows.size() - 1; i >= 0; i--) {
            Map<String, Object> row = rows.get(i);
            if ((wallet == null || wallet.equals(s(row, "wallet"))) && Store.within(s(row, "created_at"), from, to)) out.add(row);
        }
        return out;
    }
}
