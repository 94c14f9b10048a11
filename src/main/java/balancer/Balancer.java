package balancer;

import java.util.HashMap;

import rpc.SubConnection;

/**
 * A balancer spreading calls over its connections: helper is what its channel offers it,
 * subchannels its connections by address group, and each connection keeps its latest state in a
 * Ref stored under STATE_INFO among its attributes. updateBalancingState publishes the state the
 * connections add up to.
 */
public abstract class Balancer {
    public static final String STATE_INFO = "state-info";

    public BalancerHelper helper;
    public final HashMap subchannels = new HashMap();

    public static Ref getStateRef(SubConnection subchannel) {
        return (Ref) subchannel.getAttributes().get(STATE_INFO);
    }

    public abstract void updateBalancingState();
}
