/*
 * Groups the channel state its balancer helper reads and drives: which helper is active, the
 * picker in use, the calls waiting for a picker, logging, and connection state.
 */
package rpcimpl;

import balancing.PickerSnapshot;

import rpc.ConnectionState;

/**
 * A channel as its balancer helper sees it: the active helper, the picker in use, the transport
 * holding calls that wait for a picker, its log and its connection state.
 */
public class RpcChannel {
    public BalancerHelper activeHelper;
    public PickerSnapshot currentPicker;
    public PendingTransport pendingTransport;
    public ChannelLog channelLogger;
    public StateTracker stateTracker;

    /**
     * Holds calls until a picker can place them; reprocess retries them with picker.
     */
    public interface PendingTransport {
        /**
         * Called with each new picker so calls waiting in the transport are tried against it.
         */
        void reprocess(PickerSnapshot picker);
    }

    /**
     * The channel's log: message with {0}-style places for args, at level.
     */
    public interface ChannelLog {
        /**
         * args fill the {0}, {1} places of message in order.
         */
        void log(int level, String message, Object... args);
    }

    /**
     * Keeps the channel's connection state and tells its watchers when it moves.
     */
    public interface StateTracker {
        /**
         * The tracker, not the caller, tells watchers of the move.
         */
        void moveTo(ConnectionState state);
    }
}
