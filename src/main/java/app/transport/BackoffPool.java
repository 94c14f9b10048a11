package app.transport;

import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;

/**
 * A named delay shared by its users, doubled by a BackoffState each time a wait proves too short.
 */
public class BackoffPool {
    public static final Logger logger = Logger.getLogger(BackoffPool.class.getName());

    public String name;
    public final AtomicLong value = new AtomicLong();
}
