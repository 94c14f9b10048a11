package app.items;

/**
 * Marks a small action object (an RdServiceHelper state, a PrintRequest) that is handed on and run
 * later; it declares nothing of its own.
 */
public interface VipNumberItem {
}
