/*
 * Represents one connection point of a ConstraintWidget and the links between such points.
 * connectFull, or the connect shortcut, checks compatibility with isValidConnection unless forced,
 * records the target, and adds this anchor to the target's dependents set, so each link is known
 * from both ends; reset undoes that registration. getMargin chooses between margin and goneMargin
 * from the visibility of both owners. setFinalValue and getFinalValue hold a resolved position
 * that reads as 0 until it is set, and resetSolverVariable creates or clears the solver variable.
 */
package app.constraint;

import com.bumptech.glide.DependencyCollector;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import constraint.ConstraintTypes;
import solver.SolverVariable;
import layout.LayoutContext;
import app.text2.UiUtils;

public final class ConstraintAnchor {
    public final ConstraintWidget owner;
    public final int type;
    /**
     * Anchors that connected to this one. The set is created by the first connectFull and set back
     * to null by reset, so null and empty both mean no dependents.
     */
    public HashSet dependents = null;
    public int finalValue;
    public boolean hasFinalValue;
    public int margin = 0;

    /**
     * Integer.MIN_VALUE marks that no gone margin is set; getMargin then falls back to margin.
     */
    public int goneMargin = Integer.MIN_VALUE;

    public ConstraintAnchor target;

    public SolverVariable solverVariable;

    public ConstraintAnchor(ConstraintWidget constraintWidget, int type) {
        this.owner = constraintWidget;
        this.type = type;
    }

    /**
     * Shortcut with no gone margin and with validation on; an incompatible target is ignored
     * because the false result is discarded.
     */
    public final void connect(ConstraintAnchor constraintAnchor, int margin) {
        connectFull(constraintAnchor, margin, Integer.MIN_VALUE, false);
    }

    public final boolean connectFull(ConstraintAnchor constraintAnchor, int margin, int goneMargin, boolean force) {
        // A null target means disconnect: reset clears the link and the other stored state, and
        // the call still reports success.
        if (constraintAnchor == null) {
            reset();
            return true;
        }
        // force skips the compatibility check, so any anchor type can be linked.
        if (!force) {
            if (!isValidConnection(constraintAnchor)) {
                return false;
            }
        }
        this.target = constraintAnchor;
        if (constraintAnchor.dependents == null) {
            constraintAnchor.dependents = new HashSet();
        }
        HashSet hashSet = this.target.dependents;
        if (hashSet != null) {
            hashSet.add(this);
        }
        this.margin = margin;
        this.goneMargin = goneMargin;
        return true;
    }

    public final void updateDependents(int i, LayoutContext constraintLayout , ArrayList arrayList) {
        HashSet hashSet = this.dependents;
        if (hashSet != null) {
            Iterator it = hashSet.iterator();
            while (it.hasNext()) {
                // The owner widget of each dependent is passed on, together with the caller's
                // index, layout and output list, rather than the anchor itself.
                DependencyCollector.collect(((ConstraintAnchor) it.next()).owner, i, arrayList, constraintLayout);
            }
        }
    }

    public final int getFinalValue() {
        // Reads as 0 until setFinalValue runs, and again after reset.
        if (!this.hasFinalValue) {
            return 0;
        }
        return this.finalValue;
    }

    public final int getMargin() {
        // An owner with visibility 8 contributes no margin, whatever margin or goneMargin hold.
        if (this.owner.visibility == 8) {
            return 0;
        }
        int gone = this.goneMargin;
        // The gone margin applies only when the target widget is gone
        if (gone != Integer.MIN_VALUE) {
            ConstraintAnchor constraintAnchor = this.target;
            if (constraintAnchor != null) {
                if (constraintAnchor.owner.visibility == 8) {
                    return gone;
                }
            }
        }
        // Example: margin 16 and goneMargin 4 give 4 when the target's owner has visibility 8, and
        // 16 when it does not.
        return this.margin;
    }

    public final ConstraintAnchor getTarget() {
        // Returns a sibling anchor of the same owner, chosen by the mapped type index, not the
        // connected target field. Indexes 0 and 5 to 8 yield null, and an unknown index raises
        // AssertionError.
        int anchorType = this.type;
        switch (ConstraintTypes.indexOf(anchorType)) {
            case 0:
            case 5:
            case 6:
            case 7:
            case 8:
                return null;
            case 1:
                return this.owner.rightAnchor;
            case 2:
                return this.owner.bottomAnchor;
            case 3:
                return this.owner.leftAnchor;
            case 4:
                return this.owner.topAnchor;
            default:
                throw new AssertionError(UiUtils.typeName(anchorType));
        }
    }

    public final boolean hasDependentsConnected() {
        HashSet hashSet = this.dependents;
        if (hashSet == null) {
            return false;
        }
        // Becomes true as soon as the sibling anchor that getTarget returns for any one dependent
        // is itself connected.
        Iterator it = hashSet.iterator();
        while (it.hasNext()) {
            if (((ConstraintAnchor) it.next()).getTarget().isConnected()) {
                return true;
            }
        }
        return false;
    }

    public final boolean isConnected() {
        if (this.target != null) {
            return true;
        }
        return false;
    }

    public final boolean isValidConnection(ConstraintAnchor constraintAnchor) {
        boolean compatible;
        boolean helperCompatible;
        if (constraintAnchor == null) {
            return false;
        }
        int ownType = this.type;
        ConstraintWidget constraintWidget = constraintAnchor.owner;
        int targetType = constraintAnchor.type;
        // Two anchors of the same type are accepted, except type 6, which needs both owners to
        // have a baseline.
        if (targetType == ownType) {
            if (ownType != 6 || (constraintWidget.hasBaseline && this.owner.hasBaseline)) {
                return true;
            }
            return false;
        }
        // The switch uses the mapped index of this anchor's type, while the cases compare the
        // other anchor's raw type. Example: index 1 with targetType 4 is accepted, and targetType
        // 8 is accepted only when the other owner is a ConstraintHelper.
        switch (ConstraintTypes.indexOf(ownType)) {
            case 0:
            case 7:
            case 8:
                return false;
            case 1:
            case 3:
                if (targetType == 2 || targetType == 4) {
                    compatible = true;
                } else {
                    compatible = false;
                }
                if (constraintWidget instanceof ConstraintHelper) {
                    if (compatible || targetType == 8) {
                        helperCompatible = true;
                    } else {
                        helperCompatible = false;
                    }
                    return helperCompatible;
                }
                return compatible;
            case 2:
            case 4:
                if (targetType == 3 || targetType == 5) {
                    compatible = true;
                } else {
                    compatible = false;
                }
                if (constraintWidget instanceof ConstraintHelper) {
                    if (compatible || targetType == 9) {
                        helperCompatible = true;
                    } else {
                        helperCompatible = false;
                    }
                    return helperCompatible;
                }
                return compatible;
            case 5:
                // Accepts any other type except 2 and 4.
                if (targetType != 2 && targetType != 4) {
                    return true;
                }
                return false;
            case 6:
                // Rejects 6, 8 and 9, and accepts every other type.
                if (targetType == 6 || targetType == 8 || targetType == 9) {
                    compatible = false;
                } else {
                    compatible = true;
                }
                return compatible;
            default:
                throw new AssertionError(UiUtils.typeName(ownType));
        }
    }

    public final void reset() {
        // Removes this anchor from the old target's dependents and drops that set once it is
        // empty, which keeps the two-way link consistent.
        ConstraintAnchor constraintAnchor = this.target;
        if (constraintAnchor != null) {
            HashSet hashSet = constraintAnchor.dependents;
            if (hashSet != null) {
                hashSet.remove(this);
                if (this.target.dependents.size() == 0) {
                    this.target.dependents = null;
                }
            }
        }
        // Margins and the resolved value are also cleared, so the anchor returns to its
        // constructed state.
        this.dependents = null;
        this.target = null;
        this.margin = 0;
        this.goneMargin = Integer.MIN_VALUE;
        this.hasFinalValue = false;
        this.finalValue = 0;
    }

    public final void resetSolverVariable() {
        SolverVariable solverVariable = this.solverVariable;
        // Creates the variable on first use and resets the same object on later calls.
        if (solverVariable == null) {
            this.solverVariable = new SolverVariable(1);
        } else {
            solverVariable.reset();
        }
    }

    public final void setFinalValue(int value) {
        this.finalValue = value;
        this.hasFinalValue = true;
    }

    @Override
    public final String toString() {
        // Debug text of the form ownerDebugName:typeName.
        return this.owner.debugName + ":" + UiUtils.typeName(this.type);
    }

}
