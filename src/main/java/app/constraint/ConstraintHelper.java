package app.constraint;

/**
 * A widget that positions other widgets (a barrier, a flow); its anchors accept centre targets.
 */
public class ConstraintHelper extends ConstraintWidget {
}
