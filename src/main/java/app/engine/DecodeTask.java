/*
 * Pairs a decode's disk cache source with the pool it goes back to; both are fixed at
 * construction.
 */
package app.engine;

import app.pools.InstancePool;

/**
 * One image decode, with the disk cache it uses and the pool it goes back to when done.
 */
public final class DecodeTask {
    public final DiskCacheSource cacheSource;
    public final InstancePool pool;

    public DecodeTask(DiskCacheSource cacheSource, InstancePool pool) {
        this.cacheSource = cacheSource;
        this.pool = pool;
    }
}
