/*
 * Settles a pending state change when its task completes by copying currentState into targetState.
 */
package app.auth;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class StateChangeListener implements OnCompleteListener {

	public final SchedulerHelper owner;
	public final int expectedVersion;

	public StateChangeListener(SchedulerHelper owner, int expectedVersion) {
		this.owner = owner;
		this.expectedVersion = expectedVersion;
	}

	@Override
	public final void onComplete(Task task) {
		// Only the latest state change settles the target state.
		if (expectedVersion == owner.stateChangeCount) {
			// Skipped when the counter has moved on, e.g. a listener created with 3 while
			// stateChangeCount is now 4 changes nothing.
			owner.targetState = owner.currentState;
		}
	}
}
