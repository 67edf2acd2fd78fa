/*
 * Builds a URL-encoded form body from names that each have several values, in map order and then
 * list order.
 */
package app.datatrans.xml

import java.net.URLEncoder

internal object FormEncoder {
    @JvmStatic
    fun encode(parameters: Map<String, List<String>>, encoding: String): ByteArray {
        val builder = StringBuilder()

        val entrySetIterator = parameters.entries.iterator()
        while (entrySetIterator.hasNext()) {
            val entry = entrySetIterator.next()

            val name = URLEncoder.encode(entry.key, encoding)
            val valueIterator = entry.value.iterator()
            while (valueIterator.hasNext()) {
                val value = URLEncoder.encode(valueIterator.next(), encoding)
                // Each value repeats its name, so {"a": ["1", "2"], "b": ["x y"]} becomes
                // a=1&a=2&b=x+y.
                builder.append(name).append("=").append(value)
                if (valueIterator.hasNext()) {
                    builder.append("&")
                }
            }
            if (entrySetIterator.hasNext()) {
                builder.append("&")
            }
        }

        // Kotlin's toByteArray defaults to UTF-8, whatever encoding was used for the
        // percent-escaping.
        return builder.toString().toByteArray()
    }
}
