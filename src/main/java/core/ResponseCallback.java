package core;

/**
 * The outcome of the profile update that Profile was opened for to complete KYC: true when the
 * server saved it.
 */
public interface ResponseCallback {
    void onResponse(boolean isSuccess);
}
