/*
 * Copies a base attribute map, lets calls to set change that copy, and hands out a read-only
 * snapshot from build.
 */
package rpc;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds a new attribute set from an old one: set adds or replaces one attribute, build gives the
 * result, which cannot be changed.
 */
public final class AttributeSetBuilder {
    private final Map<String, Object> attributes;

    public AttributeSetBuilder(Map<String, Object> base) {
        // A null base starts empty; copying means set never changes the caller's map.
        this.attributes = base == null ? new HashMap<>() : new HashMap<>(base);
    }

    public AttributeSetBuilder set(String key, Object value) {
        attributes.put(key, value);
        return this;
    }

    public Map<String, Object> build() {
        // Copied again, so later set calls leave maps already built unchanged.
        return Collections.unmodifiableMap(new HashMap<>(attributes));
    }
}
