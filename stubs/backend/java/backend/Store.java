package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in server's state, kept in memory: tables of rows (each row an ordered map of text
 * values) seeded from stubs/backend/seed.json, the wallets and their ledger, sessions and OTPs.
 * Wallet ledger rows carry transaction_type: 1 recharge or bill, 2 commission, 3 fund request,
 * 4 fund transfer, 5 cashback, 6 surcharge (charges), 7 refund, 11 money transfer, 12 money transfer
 * commission, 25 settlement between wallets, 28 AEPS withdrawal, 29 settlement charge, 43 AEPS settlement
 * to a bank account (the codes RecordAdapter reads).
 */
final class Store {
    static final String MAIN = "main", DMT = "dmt", AEPS = "aeps";
    private static final SecureRandom RANDOM = new SecureRandom();

    final Map<String, Object> settings = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Set<String> replaced = new HashSet<>();
    private final Map<String, Otp> otps = new HashMap<>();
    private long counter = 100000;

    /** A signed-in device: the token sent as comman_token, its customer and last use. */
    static final class Session {
        String token, customerId, pinToken = "";
        long lastUsed;
    }

    private static final class Otp {
        String code;
        long issued;
    }

    Store(Path seed) throws Exception {
        load(seed);
    }

    /** Forgets every change, session and OTP and takes the seed's state again. */
    @SuppressWarnings("unchecked")
    synchronized void load(Path seed) throws Exception {
        Map<String, Object> root = Json.parseObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
        if (root == null) throw new IllegalArgumentException("Seed file is not a JSON object: " + seed);
        settings.clear();
        tables.clear();
        sessions.clear();
        replaced.clear();
        otps.clear();
        if (root.get("settings") instanceof Map) settings.putAll((Map<String, Object>) root.get("settings"));
        for (Map.Entry<String, Object> e : root.entrySet()) {
            if (!(e.getValue() instanceof List)) continue;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Object o : (List<Object>) e.getValue()) {
                Map<String, Object> row = (Map<String, Object>) o;
                // Seed rows may give an age in days instead of a date, so the history stays recent.
                if (row.containsKey("days_ago")) {
                    long days = new BigDecimal(s(row, "days_ago")).longValue();
                    row.put("created_at", format(new Date(System.currentTimeMillis() - days * 86400000L), "yyyy-MM-dd HH:mm:ss"));
                    row.remove("days_ago");
                }
                rows.add(row);
            }
            tables.put(e.getKey(), rows);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Tables

    List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    Map<String, Object> find(String table, String key, String value) {
        for (Map<String, Object> row : table(table)) {
            if (s(row, key).equals(value)) return row;
        }
        return null;
    }

    List<Map<String, Object>> where(String table, String key, String value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (s(row, key).equals(value)) out.add(row);
        }
        return out;
    }

    Map<String, Object> insert(String table, Map<String, Object> row) {
        table(table).add(row);
        return row;
    }

    boolean delete(String table, Map<String, Object> row) {
        return table(table).remove(row);
    }

    String setting(String key) {
        return s(settings, key);
    }

    /** A fresh id: the prefix and a number that grows across the whole run. */
    String nextId(String prefix) {
        return prefix + (++counter);
    }

    Map<String, Object> customer(String customerId) {
        return customerId == null ? null : find("customers", "customer_id", customerId);
    }

    Map<String, Object> customerByMobile(String mobile) {
        return find("customers", "mobile", mobile);
    }

    /** Customers whose upline is the given customer. */
    List<Map<String, Object>> downline(String customerId) {
        return where("customers", "upline_id", customerId);
    }

    // ---------------------------------------------------------------------------------------
    // Sessions and OTPs

    /** Opens a session for the customer; older sessions of that customer end. */
    Session login(String customerId) {
        for (Iterator<Session> it = sessions.values().iterator(); it.hasNext(); ) {
            Session old = it.next();
            if (old.customerId.equals(customerId)) {
                replaced.add(old.token);
                it.remove();
            }
        }
        Session session = new Session();
        session.token = Wire.hex(randomBytes(16));
        session.customerId = customerId;
        session.lastUsed = System.currentTimeMillis();
        sessions.put(session.token, session);
        return session;
    }

    Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** Whether the token ended because its customer signed in again elsewhere. */
    boolean replaced(String token) {
        return token != null && replaced.contains(token);
    }

    void logout(String token) {
        sessions.remove(token);
    }

    /** Whether a session stayed unused longer than settings.session_minutes. */
    boolean expired(Session session) {
        long minutes = new BigDecimal(setting("session_minutes").isEmpty() ? "30" : setting("session_minutes")).longValue();
        return System.currentTimeMillis() - session.lastUsed > minutes * 60000L;
    }

    /** Issues an OTP for a purpose and target and prints it, as the SMS or mail would carry it. */
    String issueOtp(String purpose, String target) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        Otp otp = new Otp();
        otp.code = code;
        otp.issued = System.currentTimeMillis();
        otps.put(purpose + ":" + target, otp);
        StandInServer.log("OTP " + code + " for " + target + " (" + purpose + ")");
        return code;
    }

    /** Whether an OTP for the purpose and target was issued in the last minutes. */
    boolean otpIssued(String purpose, String target, int minutes) {
        Otp otp = otps.get(purpose + ":" + target);
        return otp != null && System.currentTimeMillis() - otp.issued <= minutes * 60000L;
    }

    /** Checks an OTP and uses it up when it matches. */
    boolean checkOtp(String purpose, String target, String code) {
        Otp otp = otps.get(purpose + ":" + target);
        if (otp == null || !otp.code.equals(code) || System.currentTimeMillis() - otp.issued > 10 * 60000L) return false;
        otps.remove(purpose + ":" + target);
        return true;
    }

    static byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return b;
    }

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }

    // ---------------------------------------------------------------------------------------
    // Wallets

    private static String walletField(String wallet) {
        return DMT.equals(wallet) ? "dmt_balance" : AEPS.equals(wallet) ? "aeps_balance" : "balance";
    }

    BigDecimal balance(Map<String, Object> customer, String wallet) {
        return money(s(customer, walletField(wallet)));
    }

    /**
     * Moves money in or out of a wallet and writes its ledger row; extra holds the row's other
     * columns (number, recharge_id, utr_number ...). Returns the row.
     */
    Map<String, Object> post(Map<String, Object> customer, String wallet, BigDecimal credit, BigDecimal debit,
                             String type, String remark, Map<String, Object> extra) {
        BigDecimal balance = balance(customer, wallet).add(credit).subtract(debit);
        customer.put(walletField(wallet), fmt(balance));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("wallet_id", nextId(""));
        row.put("txn_id", nextId("TXN"));
        row.put("customer_id", s(customer, "customer_id"));
        row.put("wallet", wallet);
        row.put("credit_amount", fmt(credit));
        row.put("debit_amount", fmt(debit));
        row.put("wallet_balance", fmt(balance));
        row.put("transaction_type", type);
        row.put("remark", remark);
        row.put("created_at", now());
        if (extra != null) row.putAll(extra);
        return insert("ledger", row);
    }

    // ---------------------------------------------------------------------------------------
    // Values

    static String s(Map<String, Object> row, String key) {
        if (row == null) return "";
        Object v = row.get(key);
        if (v == null) return "";
        return v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : v.toString();
    }

    static BigDecimal money(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    static String fmt(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String now() {
        return format(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    static String today() {
        return format(new Date(), "yyyy-MM-dd");
    }

    static String daysAgo(int days) {
        return format(new Date(System.currentTimeMillis() - days * 86400000L), "yyyy-MM-dd");
    }

    static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /** Normalises a date the screens send (yyyy-MM-dd or dd/MM/yyyy) to yyyy-MM-dd; "" if none. */
    static String day(String text) {
        text = text.trim();
        if (text.matches("\\d{4}-\\d{2}-\\d{2}.*")) return text.substring(0, 10);
        if (text.matches("\\d{2}[/-]\\d{2}[/-]\\d{4}.*")) {
            return text.substring(6, 10) + "-" + text.substring(3, 5) + "-" + text.substring(0, 2);
        }
        return "";
    }

    /** Whether a yyyy-MM-dd HH:mm:ss time falls on or between the two days; an empty bound is open. */
    static boolean within(String dateTime, String from, String to) {
        String d = day(dateTime);
        String f = day(from), t = day(to);
        return (f.isEmpty() || d.compareTo(f) >= 0) && (t.isEmpty() || d.compareTo(t) <= 0);
    }
}
