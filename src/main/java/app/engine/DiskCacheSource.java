package app.engine;

/**
 * Gives a decode task the disk cache it reads from and writes to.
 */
public interface DiskCacheSource {
}
