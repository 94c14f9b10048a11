/*
 * Field-only record with the default constructor, so every value is null until set. Amount,
 * commission and dateTime stay as text.
 */
package app.network;

import java.io.Serializable;

/**
 * One row of the QR collection report: who paid, the amount, the date and the status, and for its
 * details screen the id, service, commission and remark.
 */
public class TransactionItem implements Serializable {
    public String title;
    public String amount;
    public String dateTime;
    public String status;
    public String id;
    public String service;
    public String commission;
    public String remark;
}
