/*
 * A layout solver variable with a fixed type and state that each solve fills in.
 */
package solver;

/**
 * A variable of the layout solver; type tells what it stands for (1 for an anchor position).
 * reset clears what a solve left in it so it can be reused.
 */
public final class SolverVariable {
    public final int type;
    /**
     * -1 until an id is assigned.
     */
    public int id = -1;
    public float computedValue;
    public boolean isFinalValue;

    public SolverVariable(int type) {
        this.type = type;
    }

    /**
     * Restores id, value and final flag to their initial values; type is kept, so a reused
     * variable keeps its kind.
     */
    public final void reset() {
        this.id = -1;
        this.computedValue = 0;
        this.isFinalValue = false;
    }
}
