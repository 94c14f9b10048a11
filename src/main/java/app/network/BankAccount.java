/*
 * Plain serializable record of one bank account. Every value is kept as the text the server sent,
 * so nothing is parsed or checked here. The no-argument constructor leaves every field null so
 * they can be filled one by one; the other constructor sets all eleven in declaration order.
 */
package app.network;

import java.io.Serializable;

/**
 * A bank account: one of the customer's banks, or an AePS settlement beneficiary (both go to
 * AEPSSettlement as its "Beneficiary").
 */
public class BankAccount implements Serializable {
    public String id;
    public String accountHolderName;
    public String bankId;
    public String bankName;
    public String accountType;
    public String accountNumber;
    public String ifsc;
    public String branch;
    public String mobileNumber;
    public String isVerified;
    public String status;

    public BankAccount() {
    }

    public BankAccount(String id, String accountHolderName, String bankId, String bankName, String accountType,
                       String accountNumber, String ifsc, String branch, String mobileNumber, String isVerified,
                       String status) {
        this.id = id;
        this.accountHolderName = accountHolderName;
        this.bankId = bankId;
        this.bankName = bankName;
        this.accountType = accountType;
        this.accountNumber = accountNumber;
        this.ifsc = ifsc;
        this.branch = branch;
        this.mobileNumber = mobileNumber;
        this.isVerified = isVerified;
        this.status = status;
    }

    /** The bank's name with the account number, as a drop-down of accounts shows it. */
    @Override
    public String toString() {
        // Concatenation turns a null part into the text null, so an account with bankName "SBI"
        // and no number shows as "SBI - null".
        return bankName + " - " + accountNumber;
    }
}
