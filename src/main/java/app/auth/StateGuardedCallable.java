/*
 * Guards a step meant to move the owner from expectedState to targetState: call() goes ahead only
 * if the owner's currentState still equals expectedState. On a mismatch it logs a warning and
 * returns an already canceled Task instead of throwing.
 */
package app.auth;

import app.camera.CameraManager;
import app.camera.EngineCall;
import app.network.VolleyHelper;
import download.BluetoothPrinterFinder;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;

public final class StateGuardedCallable implements Callable {
	public final LifecycleState expectedState;
	public final String label;
	public final LifecycleState targetState;
	public final Callable callable;
	public final SchedulerHelper owner;
	public final boolean failOnMismatch;

	public StateGuardedCallable(SchedulerHelper snapshotStateObserver, LifecycleState lifecycleState, String label,
			LifecycleState lifecycleState2, EngineCall engineCall, boolean failOnMismatch) {
		owner = snapshotStateObserver;
		expectedState = lifecycleState;
		this.label = label;
		targetState = lifecycleState2;
		callable = engineCall;
		this.failOnMismatch = failOnMismatch;
	}

	@Override
	public final Object call() throws Exception {
		if (owner.currentState != expectedState) {
			TaskOrchestrator.LOG.w(
					label.toUpperCase(),
					"- State mismatch, aborting. current:", owner.currentState, "from:", expectedState, "to:",
					targetState);
			// call() always returns a Task, never a plain value: a canceled one here, the chained
			// one below.
			Task task = Tasks.forCanceled();
			return task;
		}
		// The wrapped callable must itself return a Task, or the cast throws ClassCastException. A
		// VolleyHelper that holds this guard is chained on it and runs on the engine handler's
		// executor.
		Task task2 = ((Task) callable
				.call()).continueWithTask(
						((CameraManager) ((BluetoothPrinterFinder) owner.callback).engine).handler.executor,
						new VolleyHelper(this, 27));
		return task2;
	}
}
