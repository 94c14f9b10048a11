/*
 * Adds camera state fields to the job queue; both states start at OFF and the counter starts at
 * zero.
 */
package app.auth;

/**
 * A TaskOrchestrator that also tracks the camera's lifecycle state: the state reached, the state
 * being moved to, and a count of requested changes so that only the latest one settles.
 */
public class SchedulerHelper extends TaskOrchestrator {
    public LifecycleState currentState = LifecycleState.OFF;
    public LifecycleState targetState = LifecycleState.OFF;
    public int stateChangeCount;
}
