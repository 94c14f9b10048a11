/*
 * Wraps one MessageDigest; such objects keep state between calls, so one holder serves one hashing
 * job at a time.
 */
package digest;

import java.security.MessageDigest;

/**
 * A pooled message digest, borrowed to hash one cache key.
 */
public final class DigestHolder {
    public final MessageDigest digest;

    public DigestHolder(MessageDigest digest) {
        this.digest = digest;
    }
}
