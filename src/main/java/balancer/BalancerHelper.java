package balancer;

/**
 * What a channel offers its balancer: creating connections and publishing the balancing state.
 */
public abstract class BalancerHelper {
}
