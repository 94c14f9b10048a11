/*
 * Describes one named job, pairing its Callable with an error-reporting flag and a timeoutMs
 * value; its completion source is created with the object and is settled by SignInCompleteListener
 * when the job's task ends.
 */
package app.auth;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;

public final class TimedTask {
	public final Callable action;
	public final boolean reportErrors;
	public final String name;
	public final TaskCompletionSource completionSource = new TaskCompletionSource();
	public final long timeoutMs;

	public TimedTask(String name, Callable action, boolean reportErrors, long timeoutMs) {
		this.name = name;
		this.action = action;
		this.reportErrors = reportErrors;
		this.timeoutMs = timeoutMs;
	}
}
