/*
 * A mutable holder of two shared collaborators; both fields stay null until they are assigned.
 */
package app.support;

import app.engine.DiskCacheSource;
import app.pools.InstancePool;

/**
 * What every new decode task is made with: the disk cache source and the pool.
 */
public final class DecodeTaskFactory {
    public DiskCacheSource cacheSource;
    public InstancePool pool;
}
