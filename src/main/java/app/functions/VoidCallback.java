package app.functions;

/**
 * An action with no argument and no result.
 */
public interface VoidCallback {

    void run();
}
