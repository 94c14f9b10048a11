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
    // One wallet ledger entry: when, what kind (transactionType code), the number it concerns,
    // the amount credited or debited, the balance after it, and the remark.
    public String date;
    public String transactionType;
    public String number;
    public String remark;
    public BigDecimal credit, debit, balance;
}
