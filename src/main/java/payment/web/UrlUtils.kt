/*
 * Turns a URL's query string into a map from name to value, with one entry per distinct name.
 */
package payment.web

import android.net.Uri

internal object UrlUtils {
    fun parseQueryParameters(url: String): Map<String, String> {
        val uri = Uri.parse(url)
        // queryParameterNames throws on opaque URIs such as mailto:, so those return an empty map.
        if (!uri.isHierarchical) {
            return emptyMap()
        }
        val params = mutableMapOf<String, String>()
        for (key in uri.queryParameterNames) {
            // For a repeated name, getQueryParameter returns the first decoded value.
            params[key] = uri.getQueryParameter(key) ?: ""
        }
        return params
    }
}
