/*
 * Parses text into numbers, falling back to a default value instead of throwing.
 */
package numbers;

public abstract class NumberParser {

    /**
     * Returns defaultValue when the text is null or not a short.
     */
    public static short parseShort(String text, short defaultValue) {
        try {
            // Out-of-range text such as "40000" also throws NumberFormatException, so it falls
            // back too.
            return Short.parseShort(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
