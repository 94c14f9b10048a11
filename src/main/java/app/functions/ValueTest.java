package app.functions;

/**
 * A yes/no test on one value.
 */
public interface ValueTest {

    boolean test(Object obj);
}
