/*
 * Serializable record of one transaction, so a whole entry can go from a list to a receipt screen
 * unchanged. The fields hold the server's text as is, including amount and date, and the
 * no-argument constructor leaves them all null.
 */
package app.network;

import java.io.Serializable;

/**
 * One recharge or bill-payment transaction of the history replies, shown in the lists and passed
 * whole to the receipt screens.
 */
public class Transaction2 implements Serializable {
    public String operatorName;
    public String number;
    public String status;
    public String amount;
    public String txnId;
    public String date;
    public String operatorReference;
    public String service;
    public String apiMessage;
    public String icon;

    public Transaction2() {
    }

    /**
     * Parameters follow field order; txnId comes after amount and before date. Callers passing
     * positional strings must keep that order, because a swap still compiles.
     */
    public Transaction2(String operatorName, String number, String status, String amount, String txnId, String date,
                        String operatorReference, String service, String apiMessage, String icon) {
        this.operatorName = operatorName;
        this.number = number;
        this.status = status;
        this.amount = amount;
        this.txnId = txnId;
        this.date = date;
        this.operatorReference = operatorReference;
        this.service = service;
        this.apiMessage = apiMessage;
        this.icon = icon;
    }
}
