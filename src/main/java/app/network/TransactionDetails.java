/*
 * Serializable record with public fields for one transaction, such as amount, status, channel,
 * references and an untyped item list, and no behaviour of its own.
 */
package app.network;

import java.io.Serializable;
import java.util.ArrayList;

public final class TransactionDetails implements Serializable {
    public ArrayList items;
    public String amount;
    public String channel;
    public String remark;
    public String message;
    public String type;
    public String id;
    public String reference;
    public String date;
    public String status;
    public String orderId;
    public String note;
}
