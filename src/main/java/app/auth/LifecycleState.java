/*
 * Ordered lifecycle stages compared by rank, so PREVIEW(3).isAtLeast(BIND) is true while
 * ENGINE(1).isAtLeast(BIND) is false.
 */
package app.auth;

public enum LifecycleState {
	OFF(0),
	ENGINE(1),
	BIND(2),
	PREVIEW(3);

	public final int rank;

	LifecycleState(int rank) {
		this.rank = rank;
	}

	public final boolean isAtLeast(LifecycleState lifecycleState) {
		return this.rank >= lifecycleState.rank;
	}
}
