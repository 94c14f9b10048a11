/*
 * Pairs a list of addresses with an attribute map and defines equality on both, so equal groups
 * collapse to one map key.
 */
package rpc;

import java.util.List;
import java.util.Map;

/**
 * A group of addresses that one connection may use, with the group's attributes; two groups with
 * equal addresses and attributes are equal, so a group can key a map of connections.
 */
public final class CameraManager {
    public final List addresses;
    public final Map<String, Object> attributes;

    public CameraManager(List addresses, Map<String, Object> attributes) {
        this.addresses = addresses;
        this.attributes = attributes;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) is false.
        if (!(o instanceof CameraManager)) {
            return false;
        }
        CameraManager other = (CameraManager) o;
        return addresses.equals(other.addresses) && attributes.equals(other.attributes);
    }

    @Override
    public int hashCode() {
        // Hashing on addresses alone stays consistent with equals, since equal groups always have
        // equal addresses; groups differing only in attributes share a hash.
        return addresses.hashCode();
    }
}
