/*
 * Names the two protection levels a connection's security attribute can hold.
 */
package rpc;

/**
 * How well a connection is protected: not at all, or encrypted and checked (TLS).
 */
public enum ProtectionLevel {
    NONE,
    PRIVACY_AND_INTEGRITY
}
