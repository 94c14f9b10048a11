/*
 * Immutable key for one generation of a work spec, with value equality on both fields; the
 * constructor rejects a null workSpecId through the checker.
 */
package app.internal;

import checks.DateFormatter;

public final class WorkGenerationId {
    public final String workSpecId;
    public final int generation;

    public WorkGenerationId(String workSpecId, int generation) {
        DateFormatter.checkNotNullParameter(workSpecId, "workSpecId");
        this.workSpecId = workSpecId;
        this.generation = generation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WorkGenerationId)) {
            return false;
        }
        WorkGenerationId other = (WorkGenerationId) o;
        String workSpecId2 = other.workSpecId;
        if (!DateFormatter.areEqual(this.workSpecId, workSpecId2)) {
            return false;
        }
        return this.generation == other.generation;
    }

    @Override
    public int hashCode() {
        // Combines with a multiplier of 31, e.g. workSpecId "a" (hash 97) with generation 2 gives
        // 97*31+2 = 3009.
        return (this.workSpecId.hashCode() * 31) + this.generation;
    }

    @Override
    public String toString() {
        return "WorkGenerationalId(workSpecId=" + this.workSpecId + ", generation=" + this.generation + ")";
    }
}
