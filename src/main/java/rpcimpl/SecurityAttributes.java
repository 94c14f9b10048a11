/*
 * Holds the attribute key under which a connection's ProtectionLevel is stored.
 */
package rpcimpl;

/**
 * Keys of a connection's security attributes: SECURITY_LEVEL holds its ProtectionLevel.
 */
public final class SecurityAttributes {
    public static final String SECURITY_LEVEL = "security-level";

    private SecurityAttributes() {
    }
}
