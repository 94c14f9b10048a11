package device.rdservice;

/**
 * The object an RdServiceHelper is made for with RdServiceHelper(owner); the helper keeps no
 * reference to it, so it carries nothing of its own.
 */
public final class RdServiceOwner {
}
