package V4;

/**
 * A yes/no test on one value.
 */
public interface d_2 {
    boolean test(Object value);
}
