/*
 * All three methods return the same 32-byte SHA-256 digest of their input. The checked
 * NoSuchAlgorithmException becomes an IllegalStateException.
 */
package app.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 of the given bytes. Stored passwords, storage keys and cache file names are built from it.
 */
public class Digest {

    public static byte[] hash(byte[] input) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(input);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] deriveKey(byte[] input) {
        return hash(input);
    }

    public static byte[] digest(byte[] input) {
        return hash(input);
    }
}
