package app.network;

import java.io.Serializable;

/**
 * Serializable summary of a transaction for passing between screens.
 */
public final class TransactionInfo implements Serializable {
    public String id, title, description;
}
