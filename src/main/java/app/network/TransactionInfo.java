package app.network;

import java.io.Serializable;

/**
 * Serializable summary of a transaction for passing between screens.
 */
public final class TransactionInfo implements Serializable {
    public String id, title, description;
    // A recharge plan: its price and validity as shown to the user.
    public String price, validity;
}
