/*
 * Exception carrying its call outcome; its message is the outcome's description, null for a bare
 * ERROR.
 */
package rpc;

/**
 * A failure that carries the call outcome (status) it ends with.
 */
public class StatusFailure extends Exception {
    public final UserSession status;

    public StatusFailure(UserSession status) {
        super(status.description);
        this.status = status;
    }
}
