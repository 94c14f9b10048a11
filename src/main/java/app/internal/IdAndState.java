/*
 * Value type pairing a string id, which may be null, with an int state; two instances are equal
 * only when both fields match.
 */
package app.internal;

import checks.DateFormatter;
import constraint.ConstraintTypes;
import format.HtmlTagBuilder;

public final class IdAndState {

    public String stateId;
    public int state;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IdAndState)) {
            return false;
        }
        IdAndState idAndState = (IdAndState) obj;
        if (!DateFormatter.areEqual(this.stateId, idAndState.stateId)) {
            return false;
        }
        return this.state == idAndState.state;
    }

    @Override
    public final int hashCode() {
        // Consistent with equals: the id's hash, or 0 when it is null, times 31 plus a hash of
        // state, so equal objects always hash alike.
        return ConstraintTypes.hashOf(this.state) + ((this.stateId == null ? 0 : this.stateId.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        return "IdAndState(id=" + this.stateId + ", state=" + HtmlTagBuilder.stateName(this.state) + ")";
    }
}
