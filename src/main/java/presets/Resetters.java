/*
 * Shared FactoryPools resetters; DEFAULT does nothing, so released objects keep their state until
 * they are reused.
 */
package presets;

import com.bumptech.glide.util.pool.FactoryPools;

/**
 * Resetters of pooled objects: DEFAULT leaves an object as it is.
 */
public final class Resetters {
    public static final FactoryPools.Resetter DEFAULT = object -> {
    };

    private Resetters() {
    }
}
