/*
 * Holds a connection's current ConnectionState as a mutable field.
 */
package rpc;

/**
 * The state a connection is in.
 */
public class StateInfo {
    public ConnectionState state;
}
