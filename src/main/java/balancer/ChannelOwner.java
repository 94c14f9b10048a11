package balancer;

/**
 * The channel whose connections are tracked as in use.
 */
public interface ChannelOwner {
}
