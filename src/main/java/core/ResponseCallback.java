package core;

import callbacks.ResultCallback;

/**
 * Profile's name for the answer to the activation request it sends once the KYC it was opened for
 * is saved (ActivationResponseListener calls it as ResultCallback): true when the request went through.
 */
public interface ResponseCallback extends ResultCallback {
}
