/*
 * Links a balancer helper to the channel it serves through channel.
 */
package rpcimpl;

/**
 * The helper a channel gives its current balancer; only the channel's active helper may publish.
 */
public class BalancerHelper extends balancer.BalancerHelper {
    public RpcChannel channel;
}
