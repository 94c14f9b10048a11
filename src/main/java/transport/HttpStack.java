/*
 * Factory for one policy's balancer; the helper passed in ties that balancer to its channel.
 */
package transport;

import balancer.BalancerHelper;

/**
 * Provides one load-balancing policy: newBalancer creates the balancer that picks connections for
 * a channel, given that channel's helper.
 */
public abstract class HttpStack {

    public abstract Object newBalancer(BalancerHelper helper);
}
