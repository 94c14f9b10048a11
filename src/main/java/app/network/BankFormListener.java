package app.network;

/**
 * The screen that gets the bank list of the bank form (y_2 kind 5, ApiUrls.BANK_LIST): y_2 keeps
 * the banks in AddBank.banks and offers them in its bank-name field.
 */
public interface BankFormListener {
}
