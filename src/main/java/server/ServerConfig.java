/*
 * Holds the connection scheme a server is set up with, as any enum constant.
 */
package server;

/**
 * Connection settings of a server: scheme is the kind of connection (secure first, then plain).
 */
public final class ServerConfig {
    public Enum<?> scheme;
}
