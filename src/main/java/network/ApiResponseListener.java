package network;

import app.network.ValueChangeListener;

/**
 * The reply listener of the standard request under the name the HDFC add-money and report screens use: EncryptedPostRequest hands
 * it the decrypted reply in onValueChanged.
 */
public interface ApiResponseListener extends ValueChangeListener {
}
