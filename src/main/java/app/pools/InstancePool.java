package app.pools;

import androidx.core.util.Pools;

/**
 * Pool of reusable instances.
 */
public interface InstancePool extends Pools.Pool {
}
