/*
 * Serializable holder for one key string and one value string.
 */
package app.network;

import java.io.Serializable;

public final class StringPair implements Serializable {
    public String key, value;
}
