package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Json.obj;
import static backend.Store.s;

/**
 * The stand-in server's home, catalogue and contact endpoints: dashboard, offers, service and
 * operator lists, the add-money option flags, support numbers, social links and the pick lists
 * (states, billing units, VIP numbers, set-top boxes, OTT plans, customer care).
 */
final class CatalogApi {
    private CatalogApi() {
    }

    static void register(Store store) {
        StandInServer.route("dashboard", c -> dashboard(store, c));
        StandInServer.route("offers", c -> rows(store.table("offers"), "thumbnail_img", "offer_type", "service_id", "service",
                "type", "message", "description"));
        StandInServer.route("home", c -> paymentForm(store, c));
        StandInServer.route("payment_form", c -> paymentForm(store, c));
        // Read by the home screen's support-number sync, which takes the reply that arrives after it.
        StandInServer.route("home_data", c -> {
            Map<String, Object> out = support(store);
            out.put("status", "1");
            out.put("balance", Store.fmt(store.balance(c.me, Store.MAIN)));
            out.put("money_transfer_balance", Store.fmt(store.balance(c.me, Store.DMT)));
            out.put("aeps_balance", Store.fmt(store.balance(c.me, Store.AEPS)));
            return out;
        });
        StandInServer.route("social_links", c -> rows(store.table("social_links"), "media", "link"));
        StandInServer.route("service_list", c -> operatorServices(store));
        StandInServer.route("all_operators", c -> operatorServices(store));
        StandInServer.open("support", c -> support(store));
        StandInServer.route("get_all_settings", c -> support(store));
        StandInServer.route("get_states", c -> rows(store.table("states"), "id", "name"));
        StandInServer.route("billing_unit", c -> rows(store.table("billing_units"), "bu", "name"));
        StandInServer.route("get_vip_numbers", c -> {
            List<Map<String, Object>> free = new ArrayList<>();
            for (Map<String, Object> row : store.table("vip_numbers")) {
                if (!"1".equals(s(row, "sold"))) free.add(row);
            }
            return rows(free, "id", "number", "amount", "discount");
        });
        StandInServer.route("get_set_top_box_list", c -> rows(store.where("set_top_boxes", "operator_id", c.str("operator_id")),
                "id", "name", "description"));
        StandInServer.route("ott_plan", c -> {
            List<Map<String, Object>> plans = store.where("ott_plans", "operator_id", c.str("operator_id"));
            return plans.isEmpty() ? obj("status", "2", "message", "No plans for this operator")
                    : obj("status", "1", "data", rows(plans, "plan_id", "planCode", "amount", "duration", "duration_in_days"));
        });
        StandInServer.route("get_customer_care_list", c -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> op : store.table("operators")) {
                if (!s(op, "care_number").isEmpty() && "4".equals(s(op, "service_id"))) {
                    out.add(obj("operator_id", s(op, "operator_id"), "operator_name", s(op, "operator_name"),
                            "icon", s(op, "icon"), "care_number", s(op, "care_number")));
                }
            }
            return out;
        });
    }

    /** The listed columns of rows, each as text. */
    static List<Object> rows(List<Map<String, Object>> rows, String... keys) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> row : rows) out.add(pick(row, keys));
        return out;
    }

    static Map<String, Object> pick(Map<String, Object> row, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : keys) out.put(key, s(row, key));
        return out;
    }

    private static Object dashboard(Store store, Call c) {
        Map<String, Object> details = pick(c.me, "first_name", "last_name", "customer_display_id", "mobile", "customer_type",
                "email", "business_name", "pincode", "money_transfer_status", "aeps_status", "matm_status");
        return obj("customer_details", details,
                "notifications", rows(store.table("notifications"), "alert_type", "html_code"),
                "services", rows(store.table("services"), "service", "hindi_name", "marathi_name", "status", "service_id", "image",
                        "app_type", "tag", "link"),
                "refer_earn", obj("status", store.setting("refer_earn_status")),
                "sliders", rows(store.table("sliders"), "slider_image"),
                "offer_sliders", rows(store.table("offer_sliders"), "slider_image", "url"));
    }

    /**
     * The add-money options and QR flags (request kind 9): an array of the 28 arguments of
     * PaymentFormListener.onFormSubmit in order, from the seed's payment_form (whose keys name
     * them). Values 14 to 23 are the gateway's methods and their notes, in the order AddMoneyMenu
     * hands them to AddMoneyRazorpay: the netbanking, debit_card, credit_card, upi and wallet flags,
     * then the nb, dc, cc, upi and wallet messages.
     */
    @SuppressWarnings("unchecked")
    private static Object paymentForm(Store store, Call c) {
        Map<String, Object> form = (Map<String, Object>) store.settings.getOrDefault("payment_form", new LinkedHashMap<>());
        List<Object> values = new ArrayList<>();
        for (String key : form.keySet()) values.add(s(form, key));
        return values;
    }

    /** Every active operator with its service, as the service search and all-services screens list them. */
    private static Object operatorServices(Store store) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> op : store.table("operators")) {
            Map<String, Object> service = store.find("services", "service_id", s(op, "service_id"));
            if (service == null) continue;
            boolean active = "1".equals(s(op, "status")) && "1".equals(s(service, "status"));
            out.add(obj("service_id", s(service, "service_id"), "service", s(service, "service"), "app_type", s(service, "app_type"),
                    "status", active ? "1" : "0", "operator_id", s(op, "operator_id"), "operator_name", s(op, "operator_name"),
                    "icon", s(op, "icon"), "image", s(service, "image")));
        }
        return out;
    }

    private static Map<String, Object> support(Store store) {
        return obj("customer_support", store.setting("customer_support"), "sales_support", store.setting("sales_support"),
                "whatsapp_support", store.setting("whatsapp_support"), "support_email", store.setting("support_email"),
                "sales_email", store.setting("sales_email"), "legal_support_contact", store.setting("legal_support_contact"),
                "legal_support_mail", store.setting("legal_support_mail"), "address", store.setting("address"));
    }
}
