package balancer;

import registry.PolicyRegistry;

/**
 * Builds balancers with the policy named defaultPolicy, looked up in registry.
 */
public final class BalancerFactory {
    public PolicyRegistry registry;
    public String defaultPolicy;
}
