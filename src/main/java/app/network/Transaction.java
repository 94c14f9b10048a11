package app.network;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Serializable with no explicit version id, so changing the fields affects reading previously
 * stored data.
 */
public final class Transaction implements Serializable {
    public String currency;
    public String code;
    public String name;
    public String note;
    public BigDecimal amount, tax, total;
}
