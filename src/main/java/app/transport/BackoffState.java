package app.transport;

/**
 * The delay one user read from pool; backing off doubles the pool's delay only if it still holds
 * this value.
 */
public class BackoffState {
    public long delay;
    public BackoffPool pool;
}
