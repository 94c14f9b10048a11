/*
 * Callback a balancer registers to learn each state change of one connection.
 */
package rpc;

/**
 * Hears the state changes of one of a balancer's connections.
 */
public interface StateListener {
    void onSubchannelState(StateInfo stateInfo);
}
