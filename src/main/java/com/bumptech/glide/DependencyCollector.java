package com.bumptech.glide;

import java.util.ArrayList;

import app.constraint.ConstraintWidget;
import layout.LayoutContext;

/**
 * Gathers into one group every widget that depends, directly or through others, on a widget along
 * one axis (0 horizontal, else vertical).
 */
public final class DependencyCollector {

    public static void collect(ConstraintWidget widget, int orientation, ArrayList groups, LayoutContext group) {
        if (group == null) {
            group = new LayoutContext();
            groups.add(group);
        }
        // A widget already in the group has had its dependents walked.
        if (group.widgets.contains(widget)) {
            return;
        }
        group.widgets.add(widget);
        if (orientation == 0) {
            widget.leftAnchor.updateDependents(orientation, group, groups);
            widget.rightAnchor.updateDependents(orientation, group, groups);
        } else {
            widget.topAnchor.updateDependents(orientation, group, groups);
            widget.bottomAnchor.updateDependents(orientation, group, groups);
        }
    }
}
