package network;

import app.network.ValueChangeListener;

/**
 * The reply listener of a bank action of CustomerBanks (ParsedPostRequest kind 4, ApiUrls.customerBankUrl): the
 * server answers the account list again, which onValueChanged shows.
 */
public interface ResponseCallback extends ValueChangeListener {
}
