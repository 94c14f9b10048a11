/*
 * Lists the four states a channel's connection can be in.
 */
package rpc;

/**
 * The state of a channel's connection.
 */
public enum ConnectionState {
    CONNECTING,
    TRANSIENT_FAILURE,
    IDLE,
    SHUTDOWN
}
