/*
 * Static checks on CharSequence values that treat null like empty text. Blank also counts
 * whitespace-only text, and the email check combines the empty test with the platform's address
 * pattern.
 */
package text;

import android.util.Patterns;

/**
 * Null-safe string checks.
 */
public abstract class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(CharSequence text) {
        // null skips the loop and reaches return true, so null is blank as well as empty.
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                // Character.isWhitespace decides, so tabs and line breaks count as blank like
                // spaces.
                if (!Character.isWhitespace(text.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence text) {
        return !isBlank(text);
    }

    /**
     * True when the text holds at least one non-whitespace character.
     */
    public static boolean hasText(CharSequence text) {
        // Same result as isNotBlank: "  " gives false and " a" gives true.
        return !isBlank(text);
    }

    public static boolean isValidEmail(CharSequence text) {
        // The empty test runs first, so null never reaches the matcher; matches needs the whole
        // text to fit the pattern.
        return !isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
