/*
 * Turns an error redirect's query parameters into a BackendException for the listener.
 */
package callbacks

import ch.datatrans.payment.exception.BackendException
import payment.web.ApiCallback
import payment.web.UrlUtils

/** The page failed: its error parameters go to the listener as a [BackendException]. */
class ErrorUrlCallback(url: String, listener: ApiCallback) : UrlCallback(url, listener) {
    override fun handle(target: String) {
        val parameters = UrlUtils.parseQueryParameters(target)
        // Absent keys give null. errorCode is parsed as an integer, so "12" gives 12, while a
        // missing or non-numeric code gives -1. The full parameter map is passed along as well.
        listener.onError(
            BackendException(
                parameters["errorMessage"], parameters["errorDetail"], parameters["errorCode"]?.toIntOrNull() ?: -1,
                parameters["uppTransactionId"], parameters
            )
        )
    }
}
