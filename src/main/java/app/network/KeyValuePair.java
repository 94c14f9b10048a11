/*
 * Immutable pair of string key and string value that prints as its value alone, with a lookup that
 * tells whether a list holds a given pair.
 */
package app.network;

import java.util.ArrayList;

public final class KeyValuePair {

    public final String value;
    public final String key;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Scans the whole list and returns true if any entry's trimmed value equals value and its key
     * equals key exactly. An empty list gives false. Only the stored value is trimmed, so for
     * entries ("a"," x ") and ("b","x"), containsPair("b","x", list) is true but
     * containsPair("b"," x", list) is false.
     */
    public static Boolean containsPair(String key, String value, ArrayList pairs) {
        Boolean found = false;
        int i = 0;
        Boolean result = found;
        do {
            if(i < pairs.size()) {
                final Boolean valueMatches = ((KeyValuePair) pairs.get(i)).value.trim().equals(value);
                if(valueMatches) {
                    final Boolean keyMatches = ((KeyValuePair) pairs.get(i)).key.equals(key);
                    if(keyMatches) {
                        result = true;
                    }
                } else {
                    result = found;
                }
                found = result;
                i = i + 1;
            } else {
                return found;
            }
        } while(true);
    }

    @Override public final String toString() {
        final String text = value;
        return text;
    }
}
