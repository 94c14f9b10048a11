package m1;

/**
 * Stands in for AnyChart's JsObject (minified as m1.h_2): a chart part known to the script by a
 * variable name.
 */
public class h_2 {
    /** Counter that makes every variable name in the script unique. */
    public static int b;
    /** The variable name of this part in the script. */
    public String a_2;

    /** Quotes a string for the script. */
    public static String a(String value) {
        return value == null ? "null" : "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
