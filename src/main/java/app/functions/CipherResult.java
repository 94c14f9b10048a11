package app.functions;

/**
 * A function from one value to a result; RdServiceHelper returns its argument unchanged.
 */
public interface CipherResult {

    Object apply(Object obj);
}
