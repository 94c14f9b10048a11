/*
 * Immutable call outcome that holds only a description.
 */
package rpc;

/**
 * The outcome of a call: ERROR is an internal failure; withDescription gives the same outcome with
 * a description of what happened.
 */
public final class UserSession {
    public static final UserSession ERROR = new UserSession(null);

    public final String description;

    private UserSession(String description) {
        this.description = description;
    }

    /**
     * Returns a new object, so the result is never the ERROR instance itself and identity checks
     * against ERROR fail.
     */
    public UserSession withDescription(String description) {
        return new UserSession(description);
    }
}
