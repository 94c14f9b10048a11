package app.function;

/**
 * Function from one value to another.
 */
public interface Mapper {
    Object apply(Object value);
}
