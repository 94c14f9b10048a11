package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Json.obj;
import static backend.Store.s;

/**
 * The stand-in server's report endpoints, computed from the ledger, recharges, fund requests and
 * transfers between the dates the screens send (yyyy-MM-dd; an empty date leaves that end open).
 */
final class ReportApi {
    private static final String[] LEDGER_KEYS = {"wallet_id", "txn_id", "created_at", "credit_amount", "debit_amount", "wallet_balance",
            "transaction_type", "remark", "number", "fund_request_id", "fund_transfer_id", "recharge_id", "downline_id",
            "downline_customer", "transferer_id", "transferer", "payment_mode", "utr_number", "upi_txn_id", "upi_app_name",
            "from_bank_id", "from_bank", "to_bank"};

    private ReportApi() {
    }

    static void register(Store store) {
        StandInServer.route("wallet_summary", c -> ledgerRows(store, c.myId(), Store.MAIN, c));
        StandInServer.route("dmt_wallet_summary", c -> ledgerRows(store, c.myId(), Store.DMT, c));
        // The AEPS wallet's rows; the AEPS side of the wallet summary needs this path apart from wallet_summary.
        StandInServer.route("aeps_wallet_summary", c -> ledgerRows(store, c.myId(), Store.AEPS, c));
        StandInServer.route("transaction_report", c -> transactionReport(store, c));
        StandInServer.route("my_earning", c -> earnings(store, c.myId(), c));
        StandInServer.route("member_profit", c -> {
            Map<String, Object> member = MemberApi.member(store, c, c.str("id"));
            return member == null ? new ArrayList<>() : earnings(store, s(member, "customer_id"), c);
        });
        StandInServer.route("commission_report", c -> commissionReport(store, c));
        StandInServer.route("get_todays_sales_report", c -> salesReport(store, c));
        StandInServer.route("recharge_report", c -> rechargeReport(store, c));
        StandInServer.route("member_credit_debit", c -> transfers(store, c, "transferer_id"));
        StandInServer.route("self_credit_debit", c -> transfers(store, c, "downline_id"));
        StandInServer.route("member_list", c -> members(store, c, "customer_id", "first_name", "last_name", "business_name", "mobile"));
        StandInServer.route("member_transaction", c -> members(store, c, "customer_id", "first_name", "last_name", "customer_display_id"));
        StandInServer.route("member_transactions", c -> {
            List<Object> out = new ArrayList<>();
            Map<String, Object> member = MemberApi.member(store, c, c.str("id"));
            if (member == null) return out;
            List<Map<String, Object>> rows = store.where("recharges", "customer_id", s(member, "customer_id"));
            for (int i = rows.size() - 1; i >= 0; i--) {
                if (Store.within(s(rows.get(i), "recharge_date"), c.str("from_date"), c.str("to_date"))) {
                    out.add(RechargeApi.transaction(rows.get(i)));
                }
            }
            return out;
        });
        StandInServer.route("wallet_topup_report", c -> {
            List<Object> out = new ArrayList<>();
            Map<String, Object> member = MemberApi.member(store, c, c.str("downline_id"));
            if (member == null) return out;
            for (Map<String, Object> row : WalletApi.ledger(store, s(member, "customer_id"), Store.MAIN, c.str("from_date"), c.str("to_date"))) {
                String type = s(row, "transaction_type");
                if ("3".equals(type) || "4".equals(type)) out.add(CatalogApi.pick(row, LEDGER_KEYS));
            }
            return out;
        });
        StandInServer.route("fund_request_summary", c -> {
            List<Object> out = new ArrayList<>();
            List<Map<String, Object>> rows = store.where("fund_requests", "customer_id", c.myId());
            for (int i = rows.size() - 1; i >= 0; i--) {
                Map<String, Object> row = rows.get(i);
                if (!c.str("txn_id").isEmpty() && !s(row, "utr_number").contains(c.str("txn_id"))
                        && !s(row, "fund_request_id").equals(c.str("txn_id"))) continue;
                if (!Store.within(s(row, "request_date"), c.str("from_date"), c.str("to_date"))) continue;
                out.add(CatalogApi.pick(row, "fund_request_id", "utr_number", "amount", "from_bank", "to_bank", "status", "request_date",
                        "payment_mode", "process_date", "remark", "payment_date"));
            }
            return out;
        });
        // A page of ten QR payments, newest first, from the offset (request kind 7).
        StandInServer.route("qr_collection", c -> {
            List<Map<String, Object>> rows = newestFirst(store.where("qr_collections", "customer_id", c.myId()));
            int offset = Store.money(c.str("offset")).intValue();
            List<Object> page = new ArrayList<>();
            for (int i = offset; i < rows.size() && page.size() < 10; i++) {
                Map<String, Object> row = rows.get(i);
                Map<String, Object> item = obj("customer", s(row, "payer_name"), "amount", s(row, "amount"), "date", s(row, "created_at"),
                        "status", s(row, "status"));
                item.putAll(CatalogApi.pick(row, "txn_id", "payer_vpa", "utr_number"));
                // The details screen's fields: the payment's id, the service, the commission earned and a remark.
                item.put("id", s(row, "txn_id"));
                item.put("service", "QR Collection");
                item.put("commission", "0.00");
                item.put("remark", "From " + s(row, "payer_vpa") + ", UTR " + s(row, "utr_number"));
                page.add(item);
            }
            return page;
        });
        StandInServer.route("qr_collection_count", c -> obj("count", String.valueOf(store.where("qr_collections", "customer_id", c.myId()).size())));
        StandInServer.route("qr_chart", c -> {
            Map<String, Object> out = new LinkedHashMap<>();
            for (int d = 6; d >= 0; d--) out.put(Store.daysAgo(d), BigDecimal.ZERO);
            for (Map<String, Object> row : store.where("qr_collections", "customer_id", c.myId())) {
                String day = Store.day(s(row, "created_at"));
                if (out.containsKey(day)) out.put(day, ((BigDecimal) out.get(day)).add(Store.money(s(row, "amount"))));
            }
            out.replaceAll((k, v) -> Store.fmt((BigDecimal) v));
            return out;
        });
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        out.sort((a, b) -> s(b, "created_at").compareTo(s(a, "created_at")));
        return out;
    }

    private static Object ledgerRows(Store store, String customerId, String wallet, Call c) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> row : WalletApi.ledger(store, customerId, wallet, c.str("from_date"), c.str("to_date"))) {
            out.add(CatalogApi.pick(row, LEDGER_KEYS));
        }
        return out;
    }

    /** Every main-wallet row with the recharge, fund request or transfer it belongs to. */
    private static Object transactionReport(Store store, Call c) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> row : WalletApi.ledger(store, c.myId(), Store.MAIN, c.str("from_date"), c.str("to_date"))) {
            Map<String, Object> r = s(row, "recharge_id").isEmpty() ? null : store.find("recharges", "recharge_id", s(row, "recharge_id"));
            if (c.has("recharge_id") && (r == null || !s(r, "recharge_id").equals(c.str("recharge_id")))) continue;
            if (!c.str("number").isEmpty() && !s(row, "number").contains(c.str("number"))) continue;
            Map<String, Object> f = s(row, "fund_request_id").isEmpty() ? null : store.find("fund_requests", "fund_request_id", s(row, "fund_request_id"));
            Map<String, Object> t = s(row, "fund_transfer_id").isEmpty() ? null : store.find("fund_transfers", "fund_transfer_id", s(row, "fund_transfer_id"));
            Map<String, Object> item = CatalogApi.pick(row, "wallet_id", "credit_amount", "debit_amount", "wallet_balance", "transaction_type",
                    "fund_request_id", "fund_transfer_id", "recharge_id", "created_at");
            item.put("commission", s(r, "commission"));
            item.put("surcharge", s(r, "surcharge"));
            item.put("operator_id", s(r, "operator_id"));
            item.put("number", s(row, "number"));
            item.put("recharge_amount", s(r, "recharge_amount"));
            item.put("recharge_date", s(r, "recharge_date"));
            item.put("operator_name", s(r, "operator_name"));
            item.put("recharge_status", s(r, "status"));
            item.put("api_message", s(r, "api_message"));
            item.put("operator_reference", s(r, "operator_reference"));
            item.put("request_date", s(f, "request_date"));
            item.put("request_amount", s(f, "amount"));
            item.put("utr_number", s(f, "utr_number"));
            item.put("request_status", s(f, "status"));
            item.put("transfer_date", s(t, "transfer_date"));
            item.put("transfer_amount", s(t, "amount"));
            item.put("transfer_status", s(t, "status"));
            item.put("downline_id", s(t, "downline_id"));
            item.put("member_name", s(t, "downline_customer"));
            item.put("icon", s(r, "icon"));
            out.add(item);
        }
        return out;
    }

    /** Commission and cashback rows of a customer with the recharge they came from. */
    private static Object earnings(Store store, String customerId, Call c) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> row : WalletApi.ledger(store, customerId, Store.MAIN, c.str("from_date"), c.str("to_date"))) {
            String type = s(row, "transaction_type");
            if (!"2".equals(type) && !"5".equals(type)) continue;
            if (!c.str("number").isEmpty() && !s(row, "number").contains(c.str("number"))) continue;
            Map<String, Object> r = store.find("recharges", "recharge_id", s(row, "recharge_id"));
            Map<String, Object> item = CatalogApi.pick(row, "credit_amount", "debit_amount", "transaction_type", "wallet_balance", "remark", "number");
            item.put("txn_id", r == null ? s(row, "txn_id") : s(r, "txn_id"));
            item.put("name", s(r, "service"));
            item.put("service", s(r, "service"));
            item.put("operator_id", s(r, "operator_id"));
            item.put("operator_name", s(r, "operator_name"));
            item.put("icon", s(r, "icon"));
            item.put("recharge_amount", r == null ? "0.00" : s(r, "recharge_amount"));
            item.put("recharge_date", r == null ? s(row, "created_at") : s(r, "recharge_date"));
            out.add(item);
        }
        return out;
    }

    private static List<Map<String, Object>> successful(Store store, String customerId, String from, String to) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : store.where("recharges", "customer_id", customerId)) {
            if ("1".equals(s(r, "status")) && Store.within(s(r, "recharge_date"), from, to)) out.add(r);
        }
        return out;
    }

    private static Object commissionReport(Store store, Call c) {
        Map<String, BigDecimal[]> byService = new LinkedHashMap<>();
        for (Map<String, Object> r : successful(store, c.myId(), c.str("from_date"), c.str("to_date"))) {
            BigDecimal[] sums = byService.computeIfAbsent(s(r, "service"), k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
            sums[0] = sums[0].add(BigDecimal.ONE);
            sums[1] = sums[1].add(Store.money(s(r, "recharge_amount")).add(Store.money(s(r, "surcharge"))));
            sums[2] = sums[2].add(Store.money(s(r, "commission")));
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, BigDecimal[]> e : byService.entrySet()) {
            BigDecimal[] sums = e.getValue();
            out.add(obj("name", e.getKey(), "recharge_count", sums[0].toPlainString(), "total_credit", Store.fmt(sums[2]),
                    "total_debit", Store.fmt(sums[1]), "commission", Store.fmt(sums[2])));
        }
        return out;
    }

    /** Opening and closing balance and the totals by kind of the main wallet between two days; 1 for a reversed range. */
    private static Object salesReport(Store store, Call c) {
        String from = Store.day(c.str("from_date")), to = Store.day(c.str("to_date"));
        if (!from.isEmpty() && !to.isEmpty() && from.compareTo(to) > 0) return "1";
        List<Map<String, Object>> rows = WalletApi.ledger(store, c.myId(), Store.MAIN, from, to);
        BigDecimal[] sums = new BigDecimal[11];
        java.util.Arrays.fill(sums, BigDecimal.ZERO);
        for (Map<String, Object> row : rows) {
            int type = Store.money(s(row, "transaction_type")).intValue();
            if (type <= 0 || type > 10) continue;
            sums[type] = sums[type].add(Store.money(s(row, "credit_amount")).subtract(Store.money(s(row, "debit_amount"))));
        }
        BigDecimal surcharge = BigDecimal.ZERO;
        for (Map<String, Object> r : successful(store, c.myId(), from, to)) surcharge = surcharge.add(Store.money(s(r, "surcharge")));
        BigDecimal closing = rows.isEmpty() ? store.balance(c.me, Store.MAIN) : Store.money(s(rows.get(0), "wallet_balance"));
        Map<String, Object> first = rows.isEmpty() ? null : rows.get(rows.size() - 1);
        BigDecimal opening = first == null ? closing : Store.money(s(first, "wallet_balance"))
                .subtract(Store.money(s(first, "credit_amount"))).add(Store.money(s(first, "debit_amount")));
        BigDecimal transfersIn = BigDecimal.ZERO, transfersOut = BigDecimal.ZERO;
        for (Map<String, Object> row : rows) {
            if (!"4".equals(s(row, "transaction_type"))) continue;
            transfersIn = transfersIn.add(Store.money(s(row, "credit_amount")));
            transfersOut = transfersOut.add(Store.money(s(row, "debit_amount")));
        }
        return obj("opening_balance", Store.fmt(opening), "closing_balance", Store.fmt(closing),
                "add_balance", Store.fmt(sums[3].add(transfersIn)), "total_recharge", Store.fmt(sums[1].negate()),
                "commission", Store.fmt(sums[2]), "surcharge", Store.fmt(surcharge), "refund_amt", Store.fmt(sums[7]),
                "transfer_amt", Store.fmt(transfersOut));
    }

    private static Map<String, Object> bucket(Store store, String customerId, String from, String to) {
        BigDecimal amount = BigDecimal.ZERO, commission = BigDecimal.ZERO;
        List<Map<String, Object>> rows = successful(store, customerId, from, to);
        for (Map<String, Object> r : rows) {
            amount = amount.add(Store.money(s(r, "recharge_amount")));
            commission = commission.add(Store.money(s(r, "commission")));
        }
        return obj("amount", Store.fmt(amount), "r_count", String.valueOf(rows.size()), "commission", Store.fmt(commission));
    }

    private static Object rechargeReport(Store store, Call c) {
        String today = Store.today(), yesterday = Store.daysAgo(1);
        java.util.Calendar cal = java.util.Calendar.getInstance();
        String monthStart = Store.format(cal.getTime(), "yyyy-MM") + "-01";
        cal.set(java.util.Calendar.DAY_OF_MONTH, 1);
        cal.add(java.util.Calendar.DAY_OF_MONTH, -1);
        String lastMonthEnd = Store.format(cal.getTime(), "yyyy-MM-dd");
        String lastMonthStart = Store.format(cal.getTime(), "yyyy-MM") + "-01";
        Map<String, Object> month = bucket(store, c.myId(), monthStart, today);
        return obj("todays_recharge", bucket(store, c.myId(), today, today),
                "yesterdays_recharge", bucket(store, c.myId(), yesterday, yesterday),
                "current_month_recharge", month,
                "last_month_recharge", bucket(store, c.myId(), lastMonthStart, lastMonthEnd),
                "commission", month.get("commission"));
    }

    /** Fund transfers the caller made (by transferer_id) or received (by downline_id). */
    private static Object transfers(Store store, Call c, String side) {
        List<Object> out = new ArrayList<>();
        List<Map<String, Object>> rows = store.where("fund_transfers", side, c.myId());
        for (int i = rows.size() - 1; i >= 0; i--) {
            Map<String, Object> t = rows.get(i);
            if (!Store.within(s(t, "transfer_date"), c.str("from_date"), c.str("to_date"))) continue;
            Map<String, Object> item = CatalogApi.pick(t, "transfer_date", "amount", "status", "narration", "downline_customer");
            if ("downline_id".equals(side)) {
                item.put("transferer_name", s(t, "transferer_name"));
                item.put("customer_display_id", s(t, "transferer_id"));
            } else {
                item.put("customer_display_id", s(t, "downline_id"));
            }
            out.add(item);
        }
        return out;
    }

    private static Object members(Store store, Call c, String... keys) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : store.downline(c.myId())) {
            Map<String, Object> row = CatalogApi.pick(m, keys);
            row.put("wallet_balance", Store.fmt(store.balance(m, Store.MAIN)));
            out.add(row);
        }
        return out;
    }
}
