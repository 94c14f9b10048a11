package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Json.obj;
import static backend.Store.s;

/**
 * The stand-in server's downline and settings endpoints: member registration and editing for
 * distributors (DT) and master distributors (MD), fund transfers to members, commission
 * packages and slabs, the customer's own bank accounts, disputes and rewards.
 */
final class MemberApi {
    private MemberApi() {
    }

    static void register(Store store) {
        StandInServer.route("member_registration", c -> registerMember(store, c));
        StandInServer.route("commission_settings", c -> obj("status", "1", "commission_type", store.setting("member_commission_type"),
                "commission", store.setting("member_commission"), "is_percent", store.setting("member_commission_is_percent")));
        StandInServer.route("downline_customer", c -> {
            Map<String, Object> member = member(store, c, c.str("downline_customer"));
            if (member == null) return obj("status", "2", "message", "Member not found");
            Map<String, Object> out = AuthApi.profile(member);
            Map<String, Object> pack = store.find("packages", "package_id", s(member, "package_id"));
            out.put("package_id", s(member, "package_id"));
            out.put("package_name", s(pack, "package_name"));
            for (String key : new String[]{"dmt_activated", "fund_request_lock", "recharge_wallet_lock", "money_transfer_wallet_lock"}) {
                out.put(key, s(member, key).isEmpty() ? "0" : s(member, key));
            }
            return out;
        });
        for (String name : new String[]{"profile_update", "member", "access_token"}) {
            StandInServer.route(name, c -> {
                Map<String, Object> member = member(store, c, c.str("downline_customer"));
                if (member == null) return obj("status", "2", "error", new ArrayList<>());
                return AuthApi.updateProfile(store, c, member, false);
            });
        }
        StandInServer.route("commission_downline", c -> {
            Map<String, Object> member = member(store, c, c.str("downline_customer_id"));
            return member == null ? new ArrayList<>() : slabs(store, member);
        });
        StandInServer.route("packages", c -> packages(store, c));
        StandInServer.route("save_package", c -> savePackage(store, c));
        StandInServer.route("package_details", c -> packageDetails(store, c));
        StandInServer.route("package_update", c -> packageUpdate(store, c));
        StandInServer.route("downline", c -> downline(store, c, false));
        StandInServer.route("dmt_downline", c -> downline(store, c, true));
        StandInServer.route("transfer_money", c -> transfer(store, c, Store.MAIN));
        StandInServer.route("dmt_transfer_money", c -> transfer(store, c, Store.DMT));
        StandInServer.route("get_customer_banks", c -> banks(store, c));
        StandInServer.route("save_customer_bank", c -> saveBank(store, c));
        // The Verify action of the accounts screen: an account the bank lookup knows (is_verified) becomes verified
        // (status 1), with the place it was verified from; the account list is the answer.
        StandInServer.route("customer_bank", c -> {
            for (Map<String, Object> b : store.where("customer_banks", "customer_id", c.myId())) {
                if (s(b, "bank_id").equals(c.str("bank_id")) && "1".equals(s(b, "is_verified"))) {
                    b.put("status", "1");
                    b.put("latitude", c.str("latitude"));
                    b.put("longitude", c.str("longitude"));
                }
            }
            return banks(store, c);
        });
        StandInServer.route("bank_list", c -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> bank : store.table("banks")) {
                out.add(obj("id", s(bank, "bankId"), "name", s(bank, "name"), "ifsc", s(bank, "ifscGlobal")));
            }
            return out;
        });
        StandInServer.route("downline_permissions", c -> {
            String on = distributor(c.me) ? "1" : "0";
            return obj("is_credit", on, "is_debit", on, "is_create_package", on, "is_edit_package", on,
                    "is_dmt_credit", on, "is_dmt_debit", on);
        });
        StandInServer.route("get_complaint_types", c -> CatalogApi.rows(store.table("complaint_types"), "id", "comment"));
        StandInServer.route("validate_transaction", c -> disputable(store, c) ? "1" : "2");
        StandInServer.route("submit_complaint", c -> {
            if (!disputable(store, c) || c.str("complaint").isEmpty()) return obj("status", "2", "message", "This transaction cannot be disputed");
            String number = store.nextId("CMP");
            // The screen sends the id of the complaint type picked; the list shows that type's text.
            Map<String, Object> type = store.find("complaint_types", "id", c.str("complaint"));
            store.insert("disputes", obj("complaint_no", number, "customer_id", c.myId(), "txn_id", c.str("txn_id"),
                    "dispute_type", c.str("dispute_type"), "comment", type == null ? c.str("complaint") : s(type, "comment"), "admin_remark", "",
                    "dispute_date", Store.now(), "status", "1"));
            return obj("status", "1", "message", "Your complaint has been registered", "complaint_no", number);
        });
        StandInServer.route("get_disputes", c -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> d : store.where("disputes", "customer_id", c.myId())) {
                if (s(d, "dispute_type").equals(c.str("dispute_type"))) {
                    out.add(CatalogApi.pick(d, "complaint_no", "txn_id", "comment", "admin_remark", "dispute_date", "status"));
                }
            }
            return out;
        });
        StandInServer.route("rewards", c -> {
            BigDecimal total = BigDecimal.ZERO;
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> row : store.where("cashbacks", "customer_id", c.myId())) {
                total = total.add(Store.money(s(row, "cashback")));
                list.add(CatalogApi.pick(row, "cashback", "txn_id", "created_at"));
            }
            return obj("total", obj("total_cashback", Store.fmt(total)), "cashbacks", list);
        });
    }

    private static Object banks(Store store, Call c) {
        List<Map<String, Object>> mine = store.where("customer_banks", "customer_id", c.myId());
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : mine) {
            Map<String, Object> row = CatalogApi.pick(b, "id", "bank_id", "name", "ac_holder_name", "account_number", "ifsc",
                    "branch", "ac_type", "mobile_number", "is_verified", "status");
            row.put("count", String.valueOf(mine.size()));
            out.add(row);
        }
        return out;
    }

    private static boolean distributor(Map<String, Object> me) {
        String id = s(me, "customer_id");
        return id.startsWith("DT") || id.startsWith("MD");
    }

    /** A member of the caller's downline, or null. */
    static Map<String, Object> member(Store store, Call c, String customerId) {
        Map<String, Object> member = store.customer(customerId);
        return member != null && c.myId().equals(s(member, "upline_id")) ? member : null;
    }

    /** Registers a member below a distributor: 1 done, 2 already registered, 3 not allowed, 4 bad number. */
    private static Object registerMember(Store store, Call c) {
        if (!distributor(c.me)) return "3";
        if (!c.str("mobile").matches("[6-9]\\d{9}")) return "4";
        if (store.customerByMobile(c.str("mobile")) != null
                || (!c.str("email").isEmpty() && store.find("customers", "email", c.str("email")) != null)) return "2";
        String prefix = c.myId().startsWith("MD") ? "DT" : "RT";
        Map<String, Object> row = new LinkedHashMap<>();
        String id = store.nextId(prefix);
        row.put("customer_id", id);
        row.put("customer_display_id", id);
        for (String key : new String[]{"customer_type", "business_name", "gst_number", "first_name", "last_name", "date_of_birth",
                "address", "village", "pincode", "taluka", "district", "state", "email", "mobile"}) {
            row.put(key, c.str(key));
        }
        row.put("upline_id", c.myId());
        row.put("transfer_commission_type", c.str("commission_type"));
        row.put("transfer_commission", c.str("commission"));
        row.put("transfer_is_percent", c.str("is_percent"));
        for (Map<String, Object> p : store.where("packages", "owner_id", c.myId())) {
            if (s(row, "package_id").isEmpty()) row.put("package_id", s(p, "package_id"));
        }
        row.put("password", Wire.hex(Store.randomBytes(4)));
        row.put("pin", Store.digits(4));
        row.put("status", "1");
        row.put("mobile_verified", "1");
        row.put("balance", "0.00");
        row.put("dmt_balance", "0.00");
        row.put("aeps_balance", "0.00");
        row.put("kyc_status", "0");
        row.put("ekyc_status", "0");
        row.put("refer_code", id);
        row.put("created_at", Store.now());
        store.insert("customers", row);
        StandInServer.log("New member " + id + " of " + c.myId() + " (" + row.get("mobile") + "): password " + row.get("password") + ", PIN " + row.get("pin"));
        return "1";
    }

    /** The commission and surcharge slabs of a customer's package. */
    static Object slabs(Store store, Map<String, Object> customer) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : store.where("package_details", "package_id", s(customer, "package_id"))) {
            if ("2".equals(s(d, "status"))) continue;
            Map<String, Object> op = store.find("operators", "operator_id", s(d, "operator_id"));
            Map<String, Object> service = store.find("services", "service_id", s(op, "service_id"));
            out.add(obj("service", s(service, "service"), "operator_id", s(op, "operator_id"), "operator_name", s(op, "operator_name"),
                    "icon", s(op, "icon"), "type", s(d, "type"), "is_flat_percent", s(d, "is_flat_percent"),
                    "commission_surcharge", s(d, "commission_surcharge"), "details_id", s(d, "details_id")));
        }
        return out;
    }

    private static Object packages(Store store, Call c) {
        List<Object> list = new ArrayList<>();
        List<Map<String, Object>> mine = store.where("packages", "owner_id", c.myId());
        for (Map<String, Object> p : mine) {
            Map<String, Object> row = CatalogApi.pick(p, "package_id", "package_name", "customer_type");
            row.put("package_count", String.valueOf(store.where("customers", "package_id", s(p, "package_id")).size()));
            list.add(row);
        }
        return obj("limit", obj("package_limit", store.setting("package_limit"), "package_count", String.valueOf(mine.size())), "packages", list);
    }

    /** Creates or renames a package: 1 done, 2 over the limit, 3 the name exists. New packages copy the owner's slabs. */
    private static Object savePackage(Store store, Call c) {
        String name = c.str("package_name");
        if (!distributor(c.me) || name.isEmpty()) return "2";
        List<Map<String, Object>> mine = store.where("packages", "owner_id", c.myId());
        for (Map<String, Object> p : mine) {
            if (s(p, "package_name").equalsIgnoreCase(name) && !s(p, "package_id").equals(c.str("package_id"))) return "3";
        }
        if (c.has("package_id") && !c.str("package_id").isEmpty()) {
            Map<String, Object> p = store.find("packages", "package_id", c.str("package_id"));
            if (p == null || !c.myId().equals(s(p, "owner_id"))) return "2";
            p.put("package_name", name);
            p.put("customer_type", c.str("customer_type"));
            return "1";
        }
        if (mine.size() >= Store.money(store.setting("package_limit")).intValue()) return "2";
        String id = store.nextId("");
        store.insert("packages", obj("package_id", id, "package_name", name, "customer_type", c.str("customer_type"), "owner_id", c.myId()));
        for (Map<String, Object> d : new ArrayList<>(store.where("package_details", "package_id", s(c.me, "package_id")))) {
            Map<String, Object> copy = new LinkedHashMap<>(d);
            copy.put("details_id", store.nextId(""));
            copy.put("package_id", id);
            store.insert("package_details", copy);
        }
        return "1";
    }

    private static Object packageDetails(Store store, Call c) {
        Map<String, Object> p = store.find("packages", "package_id", c.str("package_id"));
        List<Object> out = new ArrayList<>();
        if (p == null || !c.myId().equals(s(p, "owner_id"))) return out;
        for (Map<String, Object> d : store.where("package_details", "package_id", s(p, "package_id"))) {
            Map<String, Object> op = store.find("operators", "operator_id", s(d, "operator_id"));
            Map<String, Object> service = store.find("services", "service_id", s(op, "service_id"));
            Map<String, Object> own = RechargeApi.slab(store, c.me, s(d, "operator_id"));
            out.add(obj("details_id", s(d, "details_id"), "operator_id", s(op, "operator_id"), "package_id", s(p, "package_id"),
                    "operator_name", s(op, "operator_name"), "status", s(d, "status"),
                    "self_commission", s(own, "commission_surcharge"), "self_type", s(own, "type"), "self_flat_percent", s(own, "is_flat_percent"),
                    "commission_surcharge", s(d, "commission_surcharge"), "type", s(d, "type"), "is_flat_percent", s(d, "is_flat_percent"),
                    "service_id", s(service, "service_id"), "service", s(service, "service"), "image", s(service, "image"), "icon", s(op, "icon")));
        }
        return out;
    }

    /**
     * Saves edited slabs of the caller's packages: 1 done, 2 when a slab is not theirs or gives
     * more commission than their own slab for that operator.
     */
    @SuppressWarnings("unchecked")
    private static Object packageUpdate(Store store, Call c) {
        Object list;
        try {
            list = Json.parse(c.str("package_list"));
        } catch (IllegalArgumentException e) {
            return "2";
        }
        if (!(list instanceof List)) return "2";
        List<Object[]> changes = new ArrayList<>();
        for (Object o : (List<Object>) list) {
            Map<String, Object> item = (Map<String, Object>) o;
            Map<String, Object> d = store.find("package_details", "details_id", s(item, "details_id"));
            Map<String, Object> p = d == null ? null : store.find("packages", "package_id", s(d, "package_id"));
            if (p == null || !c.myId().equals(s(p, "owner_id"))) return "2";
            Map<String, Object> own = RechargeApi.slab(store, c.me, s(d, "operator_id"));
            if ("1".equals(s(item, "type")) && own != null && "1".equals(s(own, "type"))
                    && s(own, "is_flat_percent").equals(s(item, "is_flat_percent"))
                    && Store.money(s(item, "commission_surcharge")).compareTo(Store.money(s(own, "commission_surcharge"))) > 0) {
                return "2";
            }
            changes.add(new Object[]{d, item});
        }
        for (Object[] change : changes) {
            Map<String, Object> d = (Map<String, Object>) change[0], item = (Map<String, Object>) change[1];
            for (String key : new String[]{"status", "commission_surcharge", "type", "is_flat_percent"}) {
                if (item.containsKey(key)) d.put(key, s(item, key));
            }
        }
        return "1";
    }

    private static Object downline(Store store, Call c, boolean dmt) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : store.downline(c.myId())) {
            Map<String, Object> row = CatalogApi.pick(m, "customer_id", "customer_display_id", "first_name", "last_name", "business_name");
            row.put("wallet_balance", Store.fmt(store.balance(m, Store.MAIN)));
            if (dmt) row.put("money_transfer_wallet_balance", Store.fmt(store.balance(m, Store.DMT)));
            row.put("commission", s(m, "transfer_commission"));
            row.put("commission_type", s(m, "transfer_commission_type"));
            row.put("is_percent", s(m, "transfer_is_percent"));
            out.add(row);
        }
        return out;
    }

    /**
     * Moves money between the caller and a member (status 1 to the member, 0 back from them):
     * 3 done, 1 not enough balance, 2 not a member or a bad amount.
     */
    private static Object transfer(Store store, Call c, String wallet) {
        Map<String, Object> member = member(store, c, c.str("downline_id"));
        BigDecimal amount = Store.money(c.str("amount"));
        if (member == null || amount.signum() <= 0) return "2";
        boolean credit = "1".equals(c.str("status"));
        Map<String, Object> from = credit ? c.me : member, to = credit ? member : c.me;
        if (store.balance(from, wallet).compareTo(amount) < 0) return "1";
        String id = store.nextId("FT");
        String memberName = (s(member, "first_name") + " " + s(member, "last_name")).trim();
        String myName = (s(c.me, "first_name") + " " + s(c.me, "last_name")).trim();
        store.insert("fund_transfers", obj("fund_transfer_id", id, "transferer_id", c.myId(), "transferer_name", myName,
                "downline_id", s(member, "customer_id"), "downline_customer", memberName, "amount", Store.fmt(amount),
                "status", credit ? "1" : "2", "narration", c.str("remark"), "transfer_date", Store.now(), "wallet", wallet,
                "is_advance", c.str("is_advance")));
        Map<String, Object> link = obj("fund_transfer_id", id, "downline_id", s(member, "customer_id"), "downline_customer", memberName,
                "transferer_id", c.myId(), "transferer", myName);
        store.post(from, wallet, BigDecimal.ZERO, amount, "4", "Fund transfer to " + s(to, "customer_id") + " " + c.str("remark"), link);
        store.post(to, wallet, amount, BigDecimal.ZERO, "4", "Fund transfer from " + s(from, "customer_id") + " " + c.str("remark"), link);
        return "3";
    }

    /** Adds or edits a bank account of the caller: 1 done, 2 the account already exists. */
    private static Object saveBank(Store store, Call c) {
        for (Map<String, Object> b : store.where("customer_banks", "customer_id", c.myId())) {
            if (s(b, "account_number").equals(c.str("account_number")) && !s(b, "id").equals(c.str("id"))) return "2";
        }
        Map<String, Object> row = null;
        if (c.has("id")) {
            row = store.find("customer_banks", "id", c.str("id"));
            if (row == null || !c.myId().equals(s(row, "customer_id"))) return "2";
        }
        if (row == null) row = store.insert("customer_banks", obj("id", store.nextId(""), "customer_id", c.myId(), "status", "0"));
        Map<String, Object> bank = store.find("banks", "bankId", c.str("bank_id"));
        for (String key : new String[]{"bank_id", "ac_holder_name", "account_number", "ifsc", "branch", "ac_type", "mobile_number"}) {
            row.put(key, c.str(key));
        }
        row.put("name", s(bank, "name"));
        Map<String, Object> known = store.find("bank_accounts", "account_number", c.str("account_number"));
        row.put("is_verified", known != null && s(known, "ifsc").equalsIgnoreCase(c.str("ifsc")) ? "1" : "0");
        return "1";
    }

    /** Whether the caller may open a dispute on the transaction: theirs, and none open on it. */
    private static boolean disputable(Store store, Call c) {
        boolean dmt = "2".equals(c.str("dispute_type"));
        Map<String, Object> txn = store.find(dmt ? "dmt_transfers" : "recharges", "txn_id", c.str("txn_id"));
        if (txn == null || !c.myId().equals(s(txn, "customer_id"))) return false;
        for (Map<String, Object> d : store.where("disputes", "txn_id", c.str("txn_id"))) {
            if (!"3".equals(s(d, "status"))) return false;
        }
        return true;
    }
}
