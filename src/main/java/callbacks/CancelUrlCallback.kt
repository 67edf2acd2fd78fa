/*
 * The target URL is ignored; a match only calls the listener's onCancel.
 */
package callbacks

import payment.web.ApiCallback

/** The payer cancelled on the page. */
class CancelUrlCallback(url: String, listener: ApiCallback) : UrlCallback(url, listener) {
    override fun handle(target: String) = listener.onCancel()
}
