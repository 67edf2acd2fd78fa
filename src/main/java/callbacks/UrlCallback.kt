/*
 * Base of the redirect handlers: matches tests a target URL, and handle acts on it.
 */
package callbacks

import payment.web.ApiCallback

/**
 * A URL that ends the web payment page: when the page goes to it, [handle] tells [listener].
 */
abstract class UrlCallback(val url: String, val listener: ApiCallback) {

    /**
     * A case-sensitive prefix test, so a target with a query string after url still matches.
     */
    fun matches(target: String) = target.startsWith(url)

    abstract fun handle(target: String)
}
