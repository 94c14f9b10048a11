/*
 * Static helpers that read EditText contents as trimmed strings and build strings and sizes; every
 * text helper goes through trimmedText, so leading and trailing spaces never count.
 */
package androidx.datastore.preferences.protobuf;

import android.widget.EditText;

import java.util.Map;

import app.network.AppHelper;

/**
 * Small shared helpers of the screens: the trimmed text of a field, its length, comparisons of
 * a field or a reply code with a string, putting a field's encrypted text into a request map,
 * and the message and size arithmetic of the list classes.
 */
public final class TextFieldUtils {

    private TextFieldUtils() {
    }

    /** The field's text, trimmed. */
    public static String trimmedText(EditText editText) {
        // trim strips characters up to the space code from both ends, so a field of only spaces
        // reads as empty.
        return editText.getText().toString().trim();
    }

    /** The length of the field's trimmed text. */
    public static int trimmedLength(EditText editText) {
        return trimmedText(editText).length();
    }

    /** Whether the field's trimmed text equals value, e.g. textEquals(field, "") for an empty field. */
    public static boolean textEquals(EditText editText, String value) {
        return trimmedText(editText).equals(value);
    }

    /** Whether text is the decimal form of code, e.g. isCode(1, "1") and isCode(-5, "-5") are true. */
    public static boolean isCode(int code, String text) {
        // The comparison is by exact decimal text, so "01" or " 1" does not match code 1.
        return String.valueOf(code).equals(text);
    }

    /** Puts the field's trimmed text, encrypted, into the request map under key. */
    public static void putEncrypted(EditText editText, Map<String, String> params, String key) {
        // An existing value under key is replaced.
        params.put(key, AppHelper.encrypt(trimmedText(editText)));
    }

    /** a * b / c + d, e.g. the grown capacity mulDivAdd(size, 3, 2, 1) of a list. */
    public static int mulDivAdd(int a, int b, int c, int d) {
        // This is integer arithmetic with the multiplication first, so mulDivAdd(5, 3, 2, 1) is 15
        // / 2 + 1 = 8; a large a can overflow int.
        return a * b / c + d;
    }

    /** The text first + a + second + b. */
    public static String concat(String first, int a, String second, int b) {
        return first + a + second + b;
    }

    /** A builder holding first + a + second + b + third, for the caller to go on appending. */
    public static StringBuilder concatBuilder(String first, int a, String second, int b, String third) {
        StringBuilder sb = new StringBuilder(first);
        sb.append(a).append(second).append(b).append(third);
        return sb;
    }
}
