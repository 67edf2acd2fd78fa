/*
 * Reduces a string to its letters and drops digits, spaces and punctuation, so "ab-12c" becomes
 * "abc" and an empty input yields an empty string.
 */
package app.datatrans.xml

internal object LetterFilter : (String) -> String {
    override fun invoke(text: String): String {
        return buildString {
            for (i in text.indices) {
                val c = text[i]
                if (c.isLetter()) {
                    append(c)
                }
            }
        }
    }
}
