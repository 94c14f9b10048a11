/*
 * Holds only the mapper; nothing here stores source values or calls it.
 */
package app.operator;

import app.function.Mapper;

/**
 * Combines the latest values of several sources; mapper turns the array of values into one.
 */
public final class ZipOperator {
    public final Mapper mapper;

    public ZipOperator(Mapper mapper) {
        this.mapper = mapper;
    }
}
