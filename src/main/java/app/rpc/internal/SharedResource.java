/*
 * A single factory method returns the shared object as a plain Object, which the user casts.
 */
package app.rpc.internal;

/**
 * A resource made once and shared, such as an executor; createExecutor makes it.
 */
public interface SharedResource {

    Object createExecutor();
}
