package r1;

import m1.h_2;

/**
 * Stands in for AnyChart's tooltip, axis and label parts (minified as r1.a): kind 0 is an axis,
 * 1 its labels, 2 a tooltip. The part gets a variable of its own holding the given expression.
 */
public class a extends h_2 {
    private static final String[] NAMES = {"axis", "labels", "tooltip"};

    public a(String expression, int kind) {
        a_2 = NAMES[kind] + ++b;
        m1.a.b().a(a_2 + " = " + expression + ";");
    }
}
