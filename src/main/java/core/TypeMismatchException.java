/*
 * A ClassCastException that carries a caller-supplied message describing the mismatch.
 */
package core;

public final class TypeMismatchException extends ClassCastException {
    public TypeMismatchException(String error) {
        super(error);
    }
}
