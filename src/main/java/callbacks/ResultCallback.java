package callbacks;

/**
 * Told whether a service activation request went through.
 */
public interface ResultCallback {
    void onResponse(boolean success);
}
