/*
 * Maps load-balancing policy names to the HttpStack that provides each one; getProvider reads that
 * map while holding the registry's monitor.
 */
package registry;

import java.util.HashMap;

import transport.HttpStack;

/**
 * The load-balancing policies known by name; getProvider gives null for an unknown name.
 */
public final class PolicyRegistry {
    public final HashMap<String, HttpStack> providers = new HashMap<>();

    public final synchronized HttpStack getProvider(String policy) {
        return this.providers.get(policy);
    }
}
