/*
 * Receives a connection's state changes and names the attribute keys transports use for it.
 */
package rpc;

/**
 * Hears of a connection's state changes (onUpdate, with the call outcome that caused it); its
 * keys name the attributes a transport records for a connection.
 */
public abstract class ChannelHooks {
    public static final String REMOTE_ADDRESS = "remote-addr";
    public static final String LOCAL_ADDRESS = "local-addr";
    public static final String SSL_SESSION = "ssl-session";

    /**
     * status is the call outcome behind the change.
     */
    public abstract void onUpdate(StateInfo state, UserSession status);
}
