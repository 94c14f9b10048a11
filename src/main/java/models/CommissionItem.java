/*
 * A plain serializable record of one beneficiary's id, name, account number, bank and IFSC; every
 * field is a public string that stays null until set.
 */
package models;

import java.io.Serializable;

/**
 * One beneficiary of a remitter as the remitter lookup lists it: the row of the beneficiaries
 * screen, and the extra "Beneficiary" that the transfer screen reads.
 */
public class CommissionItem implements Serializable {
    public String beneficiaryId;
    public String beneficiaryName;
    public String accountNumber;
    public String bank;
    public String ifsc;
}
