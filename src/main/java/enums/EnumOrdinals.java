/*
 * Ordinals count from 0 in declaration order, so reordering the constants changes the results.
 */
package enums;

/**
 * Position of an enum constant in its declaration.
 */
public final class EnumOrdinals {
    private EnumOrdinals() {
    }

    public static int ordinal(Enum<?> value) {
        return value.ordinal();
    }
}
