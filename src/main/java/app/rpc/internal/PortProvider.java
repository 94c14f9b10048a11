/*
 * A single method supplies the port number used when connecting.
 */
package app.rpc.internal;

/**
 * Gives the port a connection is made to.
 */
public interface PortProvider {

    int getPort();
}
