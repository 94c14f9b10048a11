package S4;

/**
 * Handle of a subscription; c cancels it.
 */
public interface b_2 {
    void c();
}
