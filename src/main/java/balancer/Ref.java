package balancer;

/**
 * A changeable holder of one value.
 */
public final class Ref {
    public Object value;
}
