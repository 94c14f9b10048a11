/*
 * Holds the shared empty attribute set; the class cannot be instantiated.
 */
package rpc;

import java.util.Collections;
import java.util.Map;

/**
 * Attribute sets of connections and address groups: EMPTY has no attributes.
 */
public final class Attrs {
    /**
     * Collections.emptyMap is immutable, so any put on it throws.
     */
    public static final Map<String, Object> EMPTY = Collections.emptyMap();

    private Attrs() {
    }
}
