package balancer;

/**
 * What a channel offers its balancer: creating connections and publishing the balancing state.
 */
public abstract class BalancerHelper {

    /**
     * Asks the channel to resolve its target's addresses again; a helper that cannot throws
     * UnsupportedOperationException.
     */
    public void refreshNameResolution() {
        throw new UnsupportedOperationException();
    }
}
