/*
 * Has one static method and no shared state, and a new MessageDigest is made for each call.
 */
package hashing;

import app.network.HexString;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The hash sent beside "data" in every request: SHA-256 of the plain JSON text (its UTF-8 bytes), as lower-case hex,
 * so the server can check that the decrypted data is the text that was hashed.
 */
public final class HashUtils {
    public static String hash(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // UTF-8 makes the same text give the same bytes on every device. Lowercasing turns hex
            // such as "AB" into "ab", whatever case HexString returns.
            return HexString.toHex(digest.digest(text.getBytes(StandardCharsets.UTF_8))).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            // Every Java and Android runtime provides SHA-256.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Only the static method is used, so no instance is ever made.
     */
    private HashUtils() {
    }
}
