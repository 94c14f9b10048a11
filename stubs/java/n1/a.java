package n1;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Stands in for AnyChart's DataEntry (minified as n1.a): one point of a series as named values.
 */
public class a {
    public HashMap<String, Object> a;

    /** The point as a script object literal. */
    public String a() {
        return new JSONObject(a).toString();
    }
}
