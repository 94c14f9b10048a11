/*
 * Implementations return the port to use when an address gives none.
 */
package connection;

/**
 * Gives the port to use when an address names none.
 */
public interface PortProvider {
    int getDefaultPort();
}
