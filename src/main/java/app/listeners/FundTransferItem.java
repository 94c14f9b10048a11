/*
 * Serializable, so it can travel in an Intent or Bundle. All values, balance and commission
 * included, are Strings.
 */
package app.listeners;

import java.io.Serializable;

/**
 * A downline member that funds can be transferred to, with balance and commission terms.
 */
public class FundTransferItem implements Serializable {
    public String id;
    public String firstName;
    public String lastName;
    public String balance;
    public String displayId;
    public String businessName;
    public String commissionType;
    public String commission;
    public String isPercent;
}
