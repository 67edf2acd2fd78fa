/*
 * Builds success, error and cancel URL callbacks from CallbackUrlsHolder's web URLs, all reporting
 * to the owner's listener; PaymentWebConfig runs it lazily, so the URLs are read on first access.
 */
package payment.web

import callbacks.CancelUrlCallback
import callbacks.ErrorUrlCallback
import callbacks.SuccessUrlCallback
import callbacks.UrlCallback
import config.CallbackUrlsHolder

internal class CallbackUrlsProvider(private val owner: PaymentWebConfig) : () -> List<UrlCallback> {
    override fun invoke() = listOf<UrlCallback>(
        SuccessUrlCallback(CallbackUrlsHolder.webCallbackUrls.successUrl, owner.listener),
        ErrorUrlCallback(CallbackUrlsHolder.webCallbackUrls.errorUrl, owner.listener),
        CancelUrlCallback(CallbackUrlsHolder.webCallbackUrls.cancelUrl, owner.listener)
    )
}
