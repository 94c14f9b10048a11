/*
 * Holds the hooks that a queued state update must reach.
 */
package rpcimpl;

import rpc.ChannelHooks;

/**
 * A state update waiting to reach hooks.
 */
public class PendingCallback {
    public ChannelHooks hooks;
}
