/*
 * Wraps a Runnable so that it runs only while the owning SchedulerHelper's currentState ranks at
 * or above requiredState; otherwise the call does nothing. The kind value picks a switch branch,
 * and every branch applies that same check.
 */
package app.auth;

public final class DispatchRunnable implements Runnable {
	public final Runnable action;
	public final LifecycleState requiredState;
	public final SchedulerHelper owner;
	public final int kind;

	public DispatchRunnable(SchedulerHelper snapshotStateObserver, LifecycleState lifecycleState, Runnable runnable,
			int kind) {
		this.kind = kind;
		this.owner = snapshotStateObserver;
		this.requiredState = lifecycleState;
		this.action = runnable;
	}

	@Override
	public final void run() {
		switch (this.kind) {
			case 0:
				if (owner.currentState.isAtLeast(requiredState)) {
					action.run();
					break;
				}
				break;
			default:
				if (owner.currentState.isAtLeast(requiredState)) {
					action.run();
					break;
				}
				break;
		}
	}
}
