package p1;

import m1.h_2;

/**
 * Stands in for AnyChart's Cartesian chart (minified as p1.a); the caller names its variable and
 * writes its script lines.
 */
public class a extends h_2 {
}
