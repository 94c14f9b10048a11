/*
 * Marks a part whose description comes from toString.
 */
package app.core;

/**
 * A part that describes itself by its text; RdServiceHelper gives a fixed label for some of its
 * states.
 */
public interface Component {

    String toString();
}
