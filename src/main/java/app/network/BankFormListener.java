package app.network;

/**
 * The screen that gets the bank list of the bank form (ParsedPostRequest kind 5, ApiUrls.BANK_LIST): ParsedPostRequest keeps
 * the banks in AddBank.banks and offers them in its bank-name field.
 */
public interface BankFormListener {
}
