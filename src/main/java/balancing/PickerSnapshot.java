package balancing;

/**
 * The balancer's choice of connection for new calls, as it stood when published.
 */
public abstract class PickerSnapshot {
}
