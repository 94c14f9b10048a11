/*
 * Answers each route registered in register from the Store tables, and submit inserts the
 * transaction row before checking the operator, the balance and the down flag, so every rejected
 * attempt after the amount check still leaves a row; finish then sets its status and message and
 * zeroes its commission and surcharge unless it succeeded, while the wallet debit, refund,
 * commission and cashback each go through store.post with the same link.
 */
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Json.obj;
import static backend.Store.s;

/**
 * The stand-in server's recharge and bill endpoints: operators, circles and plans (with an
 * operator's form), promo codes, DTH look-ups, bill fetch, and the recharge, DTH and bill
 * submissions that debit the wallet, credit the commission of the customer's package and keep a
 * transaction row with its status (1 success, 2 failed, 3 pending).
 */
final class RechargeApi {
    private RechargeApi() {
    }

    static void register(Store store) {
        StandInServer.route("operator_list", c -> operators(store, c.str("service_id"), ""));
        StandInServer.route("get_service_operators", c -> operators(store, c.str("service_id"), c.str("state_id")));
        StandInServer.route("get_operator_services", c -> {
            Map<String, Object> op = store.find("operators", "operator_id", c.str("operator_id"));
            if (op == null) return obj("status", "2", "message", "Unknown operator");
            return obj("operator_id", s(op, "operator_id"), "operator_name", s(op, "operator_name"), "icon", s(op, "icon"),
                    "services", Json.write(obj("heavyRefresh", flag(op, "heavy_refresh"), "mobileToDTHID", flag(op, "mobile_to_dth"))));
        });
        StandInServer.route("circle_lookup", c -> {
            if (!c.str("number").matches("\\d{10}")) return "1";
            Map<String, Object> hit = lookup(store, c.str("number"));
            return hit == null ? "0" : hit;
        });
        StandInServer.route("operator_by_number", c -> {
            Map<String, Object> hit = lookup(store, c.str("number"));
            Map<String, Object> op = hit == null ? null : store.find("operators", "operator_id", s(hit, "operator_id"));
            // Only an operator of the service asked about (a prepaid series says nothing of an OTT account).
            if (op == null || !s(op, "service_id").equals(c.str("service_type"))) {
                return obj("status", "2", "message", "Operator not found for this number");
            }
            hit.put("status", "1");
            return hit;
        });
        StandInServer.route("circle_list", c -> CatalogApi.rows(store.table("circles"), "circle_id", "circle_name"));
        StandInServer.route("plan_list", c -> planList(store, c));
        StandInServer.route("plans", c -> c.has("circle") ? planRecords(store, c.str("operator"), c.str("circle"))
                : rOffers(store, c.str("operator"), c.str("number")));
        StandInServer.route("plan_info", c -> planList(store, c));
        StandInServer.route("plan_sheet", c -> {
            Map<String, Object> op = store.find("operators", "operator_id", c.str("operator_id"));
            return obj("status", op == null ? "2" : "1", "plan_sheet", s(op, "plan_sheet"));
        });
        StandInServer.route("recharge_history", c -> {
            List<Object> out = new ArrayList<>();
            List<Map<String, Object>> mine = store.where("recharges", "customer_id", c.myId());
            for (int i = mine.size() - 1; i >= 0 && out.size() < 5; i--) {
                Map<String, Object> row = mine.get(i);
                if (s(row, "service_id").equals(c.str("service_type"))) out.add(history(row));
            }
            return out;
        });
        StandInServer.route("transaction_history", c -> c.has("from_date") ? BankingApi.aepsHistory(store, c) : transactions(store, c));
        StandInServer.route("recharge", c -> submit(store, c, c.str("service_type"), c.str("number"), c.str("circle"), ""));
        StandInServer.route("preview_recharge", c -> submit(store, c, c.str("service_type"), c.str("number"), "", ""));
        StandInServer.route("service_request", c -> bill(store, c));
        StandInServer.route("bill_fetch", c -> {
            for (Map<String, Object> bill : store.where("bills", "operator_id", c.str("operator_id"))) {
                if (s(bill, "number").equals(c.str("number"))) {
                    return obj("status", "1", "message", "Bill fetched", "bill", CatalogApi.pick(bill, "customer_name",
                            "bill_number", "bill_date", "due_date", "amount", "bill_fetch_id"));
                }
            }
            return obj("status", "2", "message", "No bill is due for this number");
        });
        StandInServer.route("get_promocodes", c -> promocodes(store));
        StandInServer.route("apply_promocode", c -> cashback(store, c.me, c.str("promocode_id"), c.str("operator_id"),
                Store.money(c.str("amount"))) != null ? "1" : "2");
        StandInServer.route("dth_validate", c -> {
            Map<String, Object> customer = dthCustomer(store, c.str("operator_id"), "customer_number", c.str("number"));
            if (customer == null) return obj("status", "2", "message", "Customer number not found with this operator");
            Map<String, Object> bill = CatalogApi.pick(customer, "customer_name", "balance", "monthly_recharge", "next_recharge_date", "plan");
            return obj("status", "1", "message", "Customer verified", "customer_name", s(customer, "customer_name"),
                    "amount", s(customer, "monthly_recharge"), "bill", bill);
        });
        StandInServer.route("mobile_to_dth_id", c -> mobileToDth(store, c));
        StandInServer.route("verify_number", c -> {
            Map<String, Object> customer = dthCustomer(store, c.str("operator_id"), "customer_number", c.str("number"));
            if (customer == null) return obj("status", "2", "message", "Invalid customer number");
            StandInServer.log("Heavy refresh sent for " + c.str("number"));
            return obj("status", "1", "message", "Heavy refresh request sent", "customerName", s(customer, "customer_name"),
                    "desc", "Refresh sent to the set-top box of " + s(customer, "customer_name"));
        });
    }

    private static String flag(Map<String, Object> row, String key) {
        return "1".equals(s(row, key)) ? "1" : "0";
    }

    /** Active operators of a service (and state); the bare "1" when there are none. */
    private static Object operators(Store store, String serviceId, String stateId) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> op : store.where("operators", "service_id", serviceId)) {
            if (!"1".equals(s(op, "status"))) continue;
            if (!stateId.isEmpty() && !s(op, "state_id").isEmpty() && !s(op, "state_id").equals(stateId)) continue;
            out.add(CatalogApi.pick(op, "operator_id", "operator_name", "icon"));
        }
        return out.isEmpty() ? "1" : out;
    }

    /** The operator and circle of a number, by the longest matching number series. */
    private static Map<String, Object> lookup(Store store, String number) {
        Map<String, Object> best = null;
        for (Map<String, Object> series : store.table("number_series")) {
            String prefix = s(series, "prefix");
            if (number.startsWith(prefix) && (best == null || prefix.length() > s(best, "prefix").length())) best = series;
        }
        if (best == null) return null;
        Map<String, Object> op = store.find("operators", "operator_id", s(best, "operator_id"));
        Map<String, Object> circle = store.find("circles", "circle_id", s(best, "circle_id"));
        return obj("operator_id", s(op, "operator_id"), "operator_name", s(op, "operator_name"),
                "circle_id", s(circle, "circle_id"), "circle_name", s(circle, "circle_name"));
    }

    private static Object planList(Store store, Call c) {
        Map<String, Object> op = store.find("operators", "operator_id", c.str("operator_id"));
        if (op == null) return obj("status", "2", "message", "Unknown operator");
        boolean promo = false;
        for (Map<String, Object> p : store.table("promocodes")) {
            promo |= Json.write(p.get("operators")).contains("\"" + c.str("operator_id") + "\"");
        }
        boolean plans = false, roffers = false;
        for (Map<String, Object> p : store.where("plans", "operator_id", c.str("operator_id"))) {
            if ("1".equals(s(p, "roffer"))) roffers = true;
            else plans = true;
        }
        Map<String, Object> out = CatalogApi.pick(op, "plan_sheet", "customer_care", "operator_remark", "amount_remark",
                "number_remark", "html_data");
        out.put("customer_care", s(op, "care_number"));
        out.put("has_plan", plans ? "1" : "0");
        out.put("has_roffer", roffers ? "1" : "0");
        out.put("has_promo", promo ? "1" : "0");
        // An operator's own form (bill payments and other services), else the mobile operator check.
        out.put("parameters", Json.write(op.containsKey("parameters") ? op.get("parameters") : List.of(obj("operator_check", "1"))));
        out.put("bill_fetch", flag(op, "bill_fetch"));
        out.put("amount_editable", "0".equals(s(op, "amount_editable")) ? "0" : "1");
        return out;
    }

    /** The plans of an operator (and circle) grouped by category. */
    private static Object planRecords(Store store, String operatorId, String circleId) {
        Map<String, Object> records = new LinkedHashMap<>();
        for (Map<String, Object> p : store.where("plans", "operator_id", operatorId)) {
            if ("1".equals(s(p, "roffer"))) continue;
            if (!circleId.isEmpty() && !s(p, "circle_id").isEmpty() && !s(p, "circle_id").equals(circleId)) continue;
            @SuppressWarnings("unchecked")
            List<Object> list = (List<Object>) records.computeIfAbsent(s(p, "category"), k -> new ArrayList<>());
            list.add(CatalogApi.pick(p, "rs", "desc", "validity"));
        }
        return records.isEmpty() ? obj("status", "2", "message", "No plans found") : obj("status", "1", "records", records);
    }

    /** The special offers of an operator for a number. */
    private static Object rOffers(Store store, String operatorId, String number) {
        List<Object> records = new ArrayList<>();
        for (Map<String, Object> p : store.where("plans", "operator_id", operatorId)) {
            if ("1".equals(s(p, "roffer"))) records.add(CatalogApi.pick(p, "rs", "desc"));
        }
        return obj("status", records.isEmpty() ? "2" : "1", "number", number, "records", records);
    }

    private static Map<String, Object> dthCustomer(Store store, String operatorId, String key, String value) {
        for (Map<String, Object> row : store.where("dth_customers", key, value)) {
            if (s(row, "operator_id").equals(operatorId)) return row;
        }
        return null;
    }

    private static Object mobileToDth(Store store, Call c) {
        List<String> ids = new ArrayList<>();
        String name = "";
        for (Map<String, Object> row : store.where("dth_customers", "mobile", c.str("number"))) {
            if (s(row, "operator_id").equals(c.str("operator_id"))) {
                ids.add(s(row, "customer_number"));
                name = s(row, "customer_name");
            }
        }
        Map<String, Object> form;
        if (ids.size() == 1) {
            form = obj("status", "1", "Custmerid", ids.get(0), "customerName", name);
        } else if (ids.isEmpty()) {
            form = obj("status", "0", "desc", "No customer id is registered with this mobile number");
        } else {
            form = obj("status", "0", "Custmerid", ids, "customerName", name);
        }
        return obj("status", "1", "message", List.of(form));
    }

    private static Object promocodes(Store store) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : store.table("promocodes")) {
            Map<String, Object> row = CatalogApi.pick(p, "promocode_id", "promocode", "description", "cashback", "cashback_type",
                    "min_amount", "number_of_times", "is_for_first_recharge");
            List<Object> ops = new ArrayList<>();
            @SuppressWarnings("unchecked")
            List<Object> ids = (List<Object>) p.getOrDefault("operators", new ArrayList<>());
            for (Object id : ids) {
                Map<String, Object> op = store.find("operators", "operator_id", String.valueOf(id));
                if (op != null) ops.add(CatalogApi.pick(op, "operator_id", "operator_name", "icon"));
            }
            row.put("operators", ops);
            out.add(row);
        }
        return out;
    }

    /**
     * The cashback a promo code gives on a recharge, or null when it does not apply (unknown
     * code, other operator, amount under its minimum, used up, or first-recharge only).
     */
    static BigDecimal cashback(Store store, Map<String, Object> me, String promocodeId, String operatorId, BigDecimal amount) {
        Map<String, Object> p = promocodeId.isEmpty() ? null : store.find("promocodes", "promocode_id", promocodeId);
        if (p == null || !Json.write(p.get("operators")).contains("\"" + operatorId + "\"")) return null;
        if (amount.compareTo(Store.money(s(p, "min_amount"))) < 0) return null;
        int used = 0, recharges = 0;
        for (Map<String, Object> r : store.where("recharges", "customer_id", s(me, "customer_id"))) {
            if (!"1".equals(s(r, "status"))) continue;
            recharges++;
            if (promocodeId.equals(s(r, "promocode_id"))) used++;
        }
        if (used >= Store.money(s(p, "number_of_times")).intValue()) return null;
        if ("1".equals(s(p, "is_for_first_recharge")) && recharges > 0) return null;
        BigDecimal value = Store.money(s(p, "cashback"));
        return "2".equals(s(p, "cashback_type")) ? amount.multiply(value).divide(BigDecimal.valueOf(100)) : value;
    }

    /** The customer's package slab for an operator, or null. */
    static Map<String, Object> slab(Store store, Map<String, Object> customer, String operatorId) {
        for (Map<String, Object> d : store.where("package_details", "package_id", s(customer, "package_id"))) {
            if (s(d, "operator_id").equals(operatorId) && !"2".equals(s(d, "status"))) return d;
        }
        return null;
    }

    /** A slab's amount on a value: a percentage (is_flat_percent 1) or a flat sum (2). */
    static BigDecimal slabAmount(Map<String, Object> slab, BigDecimal amount) {
        if (slab == null) return BigDecimal.ZERO;
        BigDecimal value = Store.money(s(slab, "commission_surcharge"));
        return "1".equals(s(slab, "is_flat_percent")) ? amount.multiply(value).divide(BigDecimal.valueOf(100)) : value;
    }

    private static final List<String> COMMON_KEYS = List.of("service_type", "operator_id", "promocode_id", "checkToken", "amount",
            "bill_details", "pincode", "latitude", "longitude", "ip", "device_id", "securityToken", "password", "comman_token",
            "customer_id", "firebase_token");

    /**
     * A bill payment: the operator's form fields come as parameters of their own (the number,
     * or else the first of them, names the account) and the fetched bill, if any, as bill_details.
     */
    private static Object bill(Store store, Call c) {
        String number = c.str("number");
        for (String key : c.params.keySet()) {
            if (number.isEmpty() && !COMMON_KEYS.contains(key)) number = c.str(key);
        }
        Map<String, Object> details = Json.parseObject(c.str("bill_details"));
        String name = details == null ? "" : s(details, "customer_name").isEmpty() ? s(details, "CustomerName") : s(details, "customer_name");
        return submit(store, c, c.str("service_type"), number, "", name);
    }

    /**
     * Runs a recharge, DTH or bill payment: checks the PIN step, the operator and the balance,
     * debits the amount (with the package surcharge), credits the commission and any promo-code
     * cashback, and records the transaction. A failed operator is refunded.
     */
    private static Object submit(Store store, Call c, String serviceId, String number, String circleId, String customerName) {
        Map<String, Object> me = c.me;
        if ("1".equals(c.str("checkToken"))) {
            if (c.session.pinToken.isEmpty()) return obj("status", "2", "message", "PIN verification required");
            c.session.pinToken = "";
        }
        Map<String, Object> op = store.find("operators", "operator_id", c.str("operator_id"));
        BigDecimal amount = Store.money(c.str("amount"));
        if (op == null || number.isEmpty()) return obj("status", "2", "message", "INVALID REQUEST");
        if (amount.signum() <= 0) return obj("status", "2", "message", "INVALID AMOUNT");
        Map<String, Object> service = store.find("services", "service_id", s(op, "service_id"));
        Map<String, Object> circle = store.find("circles", "circle_id", circleId);
        Map<String, Object> slab = slab(store, me, s(op, "operator_id"));
        BigDecimal commission = "1".equals(s(slab, "type")) ? slabAmount(slab, amount) : BigDecimal.ZERO;
        BigDecimal surcharge = "2".equals(s(slab, "type")) ? slabAmount(slab, amount) : BigDecimal.ZERO;

        Map<String, Object> row = new LinkedHashMap<>();
        row.put("recharge_id", store.nextId(""));
        row.put("txn_id", store.nextId("RC"));
        row.put("customer_id", s(me, "customer_id"));
        row.put("service_id", serviceId.isEmpty() ? s(op, "service_id") : serviceId);
        row.put("service", s(service, "service"));
        row.put("operator_id", s(op, "operator_id"));
        row.put("operator_name", s(op, "operator_name"));
        row.put("icon", s(op, "icon"));
        row.put("number", number);
        row.put("circle_id", s(circle, "circle_id"));
        row.put("circle_name", s(circle, "circle_name"));
        row.put("recharge_amount", Store.fmt(amount));
        row.put("recharge_date", Store.now());
        row.put("customer_name", customerName);
        row.put("promocode_id", c.str("promocode_id"));
        row.put("commission", Store.fmt(commission));
        row.put("surcharge", Store.fmt(surcharge));
        row.put("operator_reference", "");
        row.put("ip", c.str("ip"));
        store.insert("recharges", row);

        Map<String, Object> link = obj("recharge_id", row.get("recharge_id"), "number", number, "operator_id", s(op, "operator_id"));
        BigDecimal debit = amount.add(surcharge);
        if (!"1".equals(s(op, "status"))) {
            return finish(row, "2", "OPERATOR DEACTIVE");
        }
        if (store.balance(me, Store.MAIN).compareTo(debit) < 0) {
            return finish(row, "2", "LOW BALANCE");
        }
        String remark = s(service, "service") + " " + s(op, "operator_name") + " " + number;
        store.post(me, Store.MAIN, BigDecimal.ZERO, debit, "1", remark, link);
        if ("1".equals(s(op, "down"))) {
            store.post(me, Store.MAIN, debit, BigDecimal.ZERO, "7", "Refund " + remark, link);
            return finish(row, "2", "SERVICE DOWN");
        }
        row.put("operator_reference", "OP" + Store.digits(10));
        if (commission.signum() > 0) {
            store.post(me, Store.MAIN, commission, BigDecimal.ZERO, "2", "Commission " + remark, link);
        }
        BigDecimal cashback = cashback(store, me, c.str("promocode_id"), s(op, "operator_id"), amount);
        finish(row, "1", "RECHARGE SUCCESS");
        if (cashback != null && cashback.signum() > 0) {
            store.post(me, Store.MAIN, cashback, BigDecimal.ZERO, "5", "Cashback on " + remark, link);
            store.insert("cashbacks", obj("customer_id", s(me, "customer_id"), "cashback", Store.fmt(cashback),
                    "txn_id", row.get("txn_id"), "created_at", Store.now()));
        }
        return obj("status", "1", "message", "RECHARGE SUCCESS", "txn_id", row.get("txn_id"), "recharge_id", row.get("recharge_id"));
    }

    private static Object finish(Map<String, Object> row, String status, String message) {
        if (!"1".equals(status)) {
            row.put("commission", "0.00");
            row.put("surcharge", "0.00");
        }
        row.put("status", status);
        row.put("api_message", message);
        StandInServer.log("Transaction " + row.get("txn_id") + " " + row.get("operator_name") + " " + row.get("number")
                + " " + row.get("recharge_amount") + ": " + message);
        return obj("status", status, "message", message, "txn_id", row.get("txn_id"), "recharge_id", row.get("recharge_id"));
    }

    /** A recharge as the recent-recharges list reads it. */
    private static Map<String, Object> history(Map<String, Object> row) {
        return CatalogApi.pick(row, "operator_id", "operator_name", "number", "recharge_amount", "recharge_date", "status",
                "recharge_id", "icon");
    }

    /** A recharge as the transaction history and its details read it. */
    static Map<String, Object> transaction(Map<String, Object> row) {
        return CatalogApi.pick(row, "txn_id", "recharge_id", "recharge_amount", "recharge_date", "status", "number",
                "operator_id", "operator_name", "icon", "circle_id", "circle_name", "operator_reference", "api_message",
                "service", "customer_name");
    }

    /** The customer's recharges, newest first: one by recharge_id, those of a number, or all. */
    private static Object transactions(Store store, Call c) {
        List<Object> out = new ArrayList<>();
        List<Map<String, Object>> mine = store.where("recharges", "customer_id", c.myId());
        for (int i = mine.size() - 1; i >= 0; i--) {
            Map<String, Object> row = mine.get(i);
            if (c.has("recharge_id") && !s(row, "recharge_id").equals(c.str("recharge_id"))) continue;
            if (c.has("number") && !c.str("number").isEmpty() && !s(row, "number").contains(c.str("number"))) continue;
            out.add(transaction(row));
        }
        return out;
    }
}
