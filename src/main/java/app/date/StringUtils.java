/*
 * Stateless static helpers for text: accent stripping through Unicode NFD decomposition, counting
 * one character, and cutting text to a maximum length.
 */
package app.date;

import java.text.Normalizer;

/**
 * String helpers for search tokens and text input.
 */
public abstract class StringUtils {

    /**
     * Strips diacritics, so "Zürich" becomes "Zurich".
     */
    public static String normalize(String text) {
        // NFD splits ü into u plus a combining mark, and the regex deletes runs of such marks.
        // Letters with no decomposition, such as ß, stay as they are.
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    public static int countOccurrences(String text, char c) {
        int count = 0;
        // Compares single UTF-16 units. A null text throws NullPointerException at length().
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == c) {
                count++;
            }
        }
        return count;
    }

    /**
     * Cuts the text to at most maxLength characters; null stays null.
     */
    public static String truncate(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength);
    }
}
