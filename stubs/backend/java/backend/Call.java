package backend;

import java.util.Map;

/**
 * One decoded API request of the stand-in server: the endpoint name (the path after api/), the
 * plain JSON parameters, the uploaded files of a multipart request, and the signed-in customer
 * with its session (null on the endpoints used before sign-in).
 */
final class Call {
    /** Answers one endpoint: a bare code (String) or a JSON reply (Map or List). */
    interface Handler {
        Object answer(Call call) throws Exception;
    }

    final String name;
    final Map<String, Object> params;
    final Map<String, byte[]> files;
    final String remoteIp;
    Map<String, Object> me;
    Store.Session session;

    Call(String name, Map<String, Object> params, Map<String, byte[]> files, String remoteIp) {
        this.name = name;
        this.params = params;
        this.files = files;
        this.remoteIp = remoteIp;
    }

    /** The parameter as trimmed text, "" when absent. */
    String str(String key) {
        return Store.s(params, key).trim();
    }

    boolean has(String key) {
        return params.containsKey(key) && params.get(key) != null;
    }

    /** The signed-in customer's id. */
    String myId() {
        return Store.s(me, "customer_id");
    }
}
