/*
 * Wrappers over Android Base64 that return null for null input instead of encoding it.
 */
package util;

import android.util.Base64;

public abstract class Base64Encoder {
    public static String encodeBase64(byte[] bytes) {
        if (bytes == null) {
            return null;
        } else {
            // Flag 0 is the default mode: standard alphabet with padding, and line breaks in long
            // output.
            return Base64.encodeToString(bytes, 0);
        }
    }

    // Flags 10 = NO_WRAP | URL_SAFE
    public static String encodeUrlSafe(byte[] bytes) {
        if (bytes == null) {
            return null;
        } else {
            return Base64.encodeToString(bytes, 10);
        }
    }
}
