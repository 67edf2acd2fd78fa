/*
 * Passes a success redirect's parsed query parameters to the listener.
 */
package callbacks

import payment.web.ApiCallback
import payment.web.UrlUtils

/** The page succeeded: its parameters go to the listener with the transaction id. */
class SuccessUrlCallback(url: String, listener: ApiCallback) : UrlCallback(url, listener) {
    override fun handle(target: String) {
        val parameters = UrlUtils.parseQueryParameters(target)
        // A target without uppTransactionId passes null as the id.
        listener.onEvent(parameters["uppTransactionId"], parameters)
    }
}
