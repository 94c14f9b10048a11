/*
 * Plain serializable record of one earning row. All ten values are Strings, set once in the
 * constructor.
 */
package app.models;

import java.io.Serializable;

/**
 * One earning row of the earning and profit reports: the recharge and the commission it gave.
 */
public class EarningItem implements Serializable {
    public String mobileNumber;
    public String rechargeAmount;
    public String operatorId;
    public String transactionId;
    public String commission;
    public String operatorName;
    public String serviceType;
    public String transactionDate;
    public String customerName;
    public String operatorImage;

    /**
     * The argument order matches the field order. All ten are adjacent Strings, so swapping two
     * still compiles and only shows up as wrong data.
     */
    public EarningItem(String mobileNumber, String rechargeAmount, String operatorId, String transactionId,
                       String commission, String operatorName, String serviceType, String transactionDate,
                       String customerName, String operatorImage) {
        this.mobileNumber = mobileNumber;
        this.rechargeAmount = rechargeAmount;
        this.operatorId = operatorId;
        this.transactionId = transactionId;
        this.commission = commission;
        this.operatorName = operatorName;
        this.serviceType = serviceType;
        this.transactionDate = transactionDate;
        this.customerName = customerName;
        this.operatorImage = operatorImage;
    }
}
