package function;

import androidx.core.util.Consumer;

/**
 * Receives one result through accept.
 */
public interface ResultConsumer extends Consumer {
}
