/*
 * Holds the listener that receives each connection's state change, identified by that connection's
 * hooks.
 */
package rpcimpl;

import rpc.ChannelHooks;
import rpc.StateInfo;

/**
 * Passes a connection's state changes on to target.
 */
public class StateRelay {
    public StateListener target;

    /**
     * Hears that the connection of hooks moved to state.
     */
    public interface StateListener {
        void onStateChange(ChannelHooks hooks, StateInfo state);
    }
}
