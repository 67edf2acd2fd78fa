/*
 * Appends a part and a separator, then returns the builder's whole text so far.
 */
package text;

public abstract class TextBuilders {
    public static String append(StringBuilder sb, String inputPart, char separator) {
        sb.append(inputPart);
        sb.append(separator);
        return sb.toString();
    }
}
