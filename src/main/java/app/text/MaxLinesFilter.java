/*
 * Rejects input that adds a line break once the field already holds maxLines - 1 of them, capping
 * the text at maxLines lines.
 */
package app.text;

import android.text.InputFilter;
import android.text.Spanned;

import app.date.StringUtils;

public class MaxLinesFilter implements InputFilter {
    public final int maxLines;

    public MaxLinesFilter(int maxLines) {
        this.maxLines = maxLines;
    }

    @Override
    public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int destStart, int destEnd) {
        int destLinesCount = StringUtils.countOccurrences(spanned.toString(), '\n');
        int newLinesCount = StringUtils.countOccurrences(charSequence.toString(), '\n');
        // Counts newlines in the whole current text. Returning "" drops the change and null
        // accepts it. With maxLines 2 and one newline present, typing another is refused.
        if (destLinesCount >= maxLines - 1 && newLinesCount > 0)
            return "";
        return null;
    }
}
