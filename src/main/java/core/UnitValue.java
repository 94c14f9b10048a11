/*
 * A single shared instance that stands for the absence of a meaningful result.
 */
package core;

public final class UnitValue {
    public static final UnitValue VALUE = new UnitValue();

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
