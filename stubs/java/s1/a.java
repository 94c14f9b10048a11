package s1;

import m1.h_2;

/**
 * Stands in for AnyChart's credits and interactivity parts (minified as s1.a): kind 0 is the
 * credits, 1 the interactivity. The part gets a variable of its own holding the given expression.
 */
public class a extends h_2 {
    private static final String[] NAMES = {"credits", "interactivity"};

    public a(String expression, int kind) {
        a_2 = NAMES[kind] + ++b;
        m1.a.b().a(a_2 + " = " + expression + ";");
    }
}
