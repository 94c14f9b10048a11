/*
 * Holds only static helpers. Each builds its text by plain concatenation or StringBuilder appends,
 * so a null part prints as "null".
 */
package format;

import java.util.List;

/**
 * Small string builders shared by lists, reports and library code (a value with a suffix, two
 * texts joined, a message with a number), and a few checks that go with them.
 */
public final class HtmlTagBuilder {

    /**
     * Only static methods are used, so no instance is ever made.
     */
    private HtmlTagBuilder() {
    }

    /** A builder holding first + value + second, for the caller to go on appending. */
    public static StringBuilder builder(String first, int value, String second) {
        // builder("Item ", 3, ": ") holds "Item 3: ".
        StringBuilder sb = new StringBuilder(first);
        sb.append(value).append(second);
        return sb;
    }

    /** value + suffix, e.g. withSuffix("5", "%") is "5%". */
    public static String withSuffix(String value, String suffix) {
        return value + suffix;
    }

    /** Appends value and suffix to sb and returns its text, e.g. "2.5%". */
    public static String appendSuffix(StringBuilder sb, String value, String suffix) {
        // Changes the caller's builder, so calling this twice on the same sb appends both times.
        sb.append(value).append(suffix);
        return sb.toString();
    }

    /**
     * Behaves exactly like appendSuffix.
     */
    public static String concat(StringBuilder sb, String value, String suffix) {
        return appendSuffix(sb, value, suffix);
    }

    /** text followed by the number, e.g. "Invalid orientation: 45". */
    public static String concat(String text, int value) {
        return text + value;
    }

    /** first + second. */
    public static String join(String first, String second) {
        return first + second;
    }

    /** first + value + last. */
    public static String join(String first, Object value, String last) {
        return first + value + last;
    }

    /** The item at position fromEnd counted from the end: 1 is the last item. */
    public static Object getFromEnd(List<?> items, int fromEnd) {
        // fromEnd 1 reads index size-1. A value of 0, or one above the size, is out of range, and
        // List.get throws IndexOutOfBoundsException.
        return items.get(items.size() - fromEnd);
    }

    /** The name of a work state: 1 ENQUEUED, 2 RUNNING, 3 SUCCEEDED, 4 FAILED, 5 BLOCKED, 6 CANCELLED. */
    public static String stateName(int state) {
        switch (state) {
            case 1:
                return "ENQUEUED";
            case 2:
                return "RUNNING";
            case 3:
                return "SUCCEEDED";
            case 4:
                return "FAILED";
            case 5:
                return "BLOCKED";
            case 6:
                return "CANCELLED";
            default:
                // Any other number, 0 included, gives the text "null" rather than a null
                // reference.
                return "null";
        }
    }

    /** Throws NullPointerException when a registered listener is missing. */
    public static void checkListener(Object listener) {
        if (listener == null) {
            throw new NullPointerException("listener");
        }
    }

    /** Extensions of messages are not supported: always throws. */
    public static void fail(Object message) {
        // message must not be null, because its class name is read. For a String the text ends in
        // "java.lang.String".
        throw new UnsupportedOperationException("Extensions are not supported: " + message.getClass().getName());
    }
}
