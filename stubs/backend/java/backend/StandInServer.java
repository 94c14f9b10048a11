package backend;

import app.network.ApiUrls;
import app.text2.ApiConfig;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Stand-in for the app's own server, which cannot be had: a plain-JVM HTTP server on 127.0.0.1
 * and the port of ApiConfig.baseUrl that speaks the app's protocol (form POST of an AES-encrypted
 * JSON "data" with its SHA-256 "hash", multipart for the profile and KYC uploads, encrypted
 * replies of bare codes or JSON) and answers every endpoint the app calls from in-memory state
 * seeded from stubs/backend/seed.json. It also serves placeholder images under images/ and qr/,
 * minimal pages under pages/ and the caller's address at ip. OTPs the server would send are
 * printed in its log. Start: mvn -q compile && java -cp target/classes backend.StandInServer
 */
public final class StandInServer {
    private static final Map<String, Call.Handler> ROUTES = new TreeMap<>();
    /** Endpoints used before sign-in: they need no session. */
    private static final Set<String> OPEN = new TreeSet<>();
    /** Endpoints whose requests carry the fixed token "2020" (ApiEndpoint.openUrl and guestUrl). */
    private static final Set<String> FIXED_TOKEN = Set.of("login", "regenerate_token");

    private static Store store;

    private StandInServer() {
    }

    public static void main(String[] args) throws Exception {
        store = new Store(seed());
        AuthApi.register(store);
        CatalogApi.register(store);
        RechargeApi.register(store);
        WalletApi.register(store);
        BankingApi.register(store);
        MemberApi.register(store);
        ReportApi.register(store);
        checkCoverage();

        URI base = new URI(ApiConfig.baseUrl);
        int port = base.getPort() > 0 ? base.getPort() : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", StandInServer::api);
        server.createContext("/images/", StandInServer::image);
        server.createContext("/qr/", StandInServer::image);
        server.createContext("/pages/", StandInServer::page);
        server.createContext("/link", StandInServer::page);
        server.createContext("/ip", exchange -> send(exchange, 200, "text/plain; charset=UTF-8",
                exchange.getRemoteAddress().getAddress().getHostAddress().getBytes(StandardCharsets.UTF_8)));
        server.start();
        log("Listening on http://127.0.0.1:" + port + "/ (seed " + seed() + ")");
    }

    private static java.nio.file.Path seed() {
        return Paths.get(System.getProperty("fennotro.seed", "stubs/backend/seed.json"));
    }

    /** Takes the seed's state again, as a freshly started stand-in has it. */
    public static void reseed() throws Exception {
        store.load(seed());
    }

    /** A customer's field as the stand-in holds it now ("" when unset), for the tests' checks. */
    public static String customerField(String customerId, String key) {
        return Store.s(store.find("customers", "customer_id", customerId), key);
    }

    /** Registers the handler of an endpoint that needs a session. */
    static void route(String name, Call.Handler handler) {
        ROUTES.put(name, handler);
    }

    /** Registers the handler of an endpoint used before sign-in. */
    static void open(String name, Call.Handler handler) {
        ROUTES.put(name, handler);
        OPEN.add(name);
    }

    static void log(String message) {
        System.out.println(new SimpleDateFormat("HH:mm:ss").format(new Date()) + " " + message);
    }

    /** Counts the endpoint constants of the app's holders that have a handler, and names the rest. */
    private static void checkCoverage() throws Exception {
        Map<String, String> constants = new TreeMap<>();
        for (String holder : new String[]{"app.network.ApiUrls", "app.network.ApiEndpoint", "network.ApiEndpoint", "common.ApiEndpoint"}) {
            for (Field field : Class.forName(holder).getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) || field.getType() != String.class) continue;
                String value = (String) field.get(null);
                if (value.startsWith(ApiUrls.API) && value.length() > ApiUrls.API.length()) {
                    constants.put(holder + "." + field.getName(), value.substring(ApiUrls.API.length()));
                }
            }
        }
        int answered = 0;
        StringBuilder missing = new StringBuilder();
        for (Map.Entry<String, String> e : constants.entrySet()) {
            if (ROUTES.containsKey(e.getValue())) answered++;
            else missing.append(' ').append(e.getKey());
        }
        log(answered + " of " + constants.size() + " endpoint constants answered (" + ROUTES.size() + " paths)"
                + (missing.length() > 0 ? "; without a handler:" + missing : ""));
    }

    // -------------------------------------------------------------------------------------------
    // The API

    private static void api(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring("/api/".length());
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Call.Handler handler = ROUTES.get(name);
            if (handler == null) {
                log("api/" + name + ": no such endpoint");
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> fields = new LinkedHashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            if (type.startsWith("multipart/form-data")) {
                Wire.multipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()).trim(), fields, files);
            } else {
                fields = Wire.form(body);
            }
            String reply;
            synchronized (store) {
                reply = answer(name, handler, fields, files, exchange.getRemoteAddress().getAddress().getHostAddress());
            }
            send(exchange, 200, "text/plain; charset=UTF-8", Wire.encrypt(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", "Server error".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Checks the request as the server does and runs its handler; returns the plain reply. */
    private static String answer(String name, Call.Handler handler, Map<String, String> fields, Map<String, byte[]> files,
                                 String ip) throws Exception {
        String data = fields.get("data"), hash = fields.get("hash");
        String plain = data == null ? null : Wire.decrypt(data);
        Map<String, Object> params = plain == null ? null : Json.parseObject(plain);
        if (params == null || hash == null) {
            log("api/" + name + ": unreadable request -> 10");
            return "10";
        }
        if (!Wire.hash(plain).equalsIgnoreCase(hash.trim())) {
            log("api/" + name + ": hash does not match -> -14");
            return "-14";
        }
        if (!ApiConfig.securityToken.equals(Store.s(params, "securityToken"))) {
            log("api/" + name + ": wrong securityToken -> 10");
            return "10";
        }
        Call call = new Call(name, params, files, ip);
        String token = Store.s(params, "comman_token");
        if (FIXED_TOKEN.contains(name) && !"2020".equals(token)) {
            log("api/" + name + ": token is not 2020 -> 10");
            return "10";
        }
        if (!OPEN.contains(name)) {
            Store.Session session = store.session(token);
            String code = null;
            if (session == null) {
                code = store.replaced(token) ? "-11" : "-5";
            } else if (!session.customerId.equals(Store.s(params, "customer_id"))) {
                code = "-5";
            } else if (store.expired(session)) {
                code = "-10";
            } else if ("2".equals(Store.s(store.customer(session.customerId), "status"))) {
                code = "-12";
            }
            if (code != null) {
                log("api/" + name + ": session refused -> " + code);
                return code;
            }
            session.lastUsed = System.currentTimeMillis();
            call.session = session;
            call.me = store.customer(session.customerId);
        } else {
            call.me = store.customer(Store.s(params, "customer_id"));
        }
        Object result = handler.answer(call);
        String reply = result instanceof String ? (String) result : Json.write(result);
        log("api/" + name + " [" + (call.session != null ? call.myId() : "-") + "] " + Json.write(shown(params))
                + " -> " + (reply.length() > 300 ? reply.substring(0, 300) + "..." : reply));
        return reply;
    }

    /** The parameters as logged: without the protocol's own keys. */
    private static Map<String, Object> shown(Map<String, Object> params) {
        Map<String, Object> copy = new LinkedHashMap<>(params);
        for (String key : List.of("securityToken", "comman_token", "password", "firebase_token", "biometricData")) {
            copy.remove(key);
        }
        return copy;
    }

    // -------------------------------------------------------------------------------------------
    // Images and pages

    private static void image(HttpExchange exchange) throws IOException {
        // One solid colour per file name, so that different icons tell apart.
        int colour = exchange.getRequestURI().getPath().hashCode() & 0x7f7f7f | 0x404040;
        send(exchange, 200, "image/png", Wire.png(colour, 64));
    }

    private static void page(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        String title = name.isEmpty() ? "Link" : Character.toUpperCase(name.charAt(0)) + name.substring(1);
        String query = exchange.getRequestURI().getQuery();
        String text = store.setting("page_" + name);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + (text.isEmpty() ? "This page is served by the stand-in server." : text) + "</p>"
                + (query != null ? "<p>" + query.replace("<", "&lt;") + "</p>" : "") + "</body></html>";
        send(exchange, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
