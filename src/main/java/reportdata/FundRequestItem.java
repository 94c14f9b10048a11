/*
 * Carries one fund request as plain text fields, dates and amount included, and is Serializable so
 * it can be written out and read back whole.
 */
package reportdata;

import java.io.Serializable;

/**
 * One fund request of the fund request summary: amount, banks, mode, dates and status.
 */
public class FundRequestItem implements Serializable {
    public String transactionNumber;
    /**
     * Kept as text like every other field; nothing in the class parses or checks it.
     */
    public String amount;
    public String fromBank;
    public String toBank;
    public String status;
    public String requestDate;
    public String paymentMode;
    public String paymentDate;
    public String processDate;
    public String remark;
}
