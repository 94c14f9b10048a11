/*
 * Has one abstract method, so a lambda can implement it.
 */
package functions;

/**
 * Function from one value to another, such as sorting a list.
 */
public interface ListFunction {
    Object apply(Object value);
}
