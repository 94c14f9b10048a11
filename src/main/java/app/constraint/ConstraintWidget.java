/*
 * Holds a widget's four side anchors, each made with this widget as owner and a fixed type number,
 * plus its visibility, baseline flag and debug name.
 */
package app.constraint;

/**
 * A widget placed by constraints: its four side anchors (types 2 left, 3 top, 4 right, 5 bottom),
 * its visibility (8 = gone) and whether it has a text baseline.
 */
public class ConstraintWidget {
    public final ConstraintAnchor leftAnchor = new ConstraintAnchor(this, 2);
    public final ConstraintAnchor topAnchor = new ConstraintAnchor(this, 3);
    public final ConstraintAnchor rightAnchor = new ConstraintAnchor(this, 4);
    public final ConstraintAnchor bottomAnchor = new ConstraintAnchor(this, 5);
    public boolean hasBaseline;
    /**
     * Compared against 8 for gone; starts at 0.
     */
    public int visibility;
    public String debugName;
}
