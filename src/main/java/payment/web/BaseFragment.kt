/*
 * Configuration that PaymentWebFragment reads through WebProcess.webConfig to match end URLs.
 */
package payment.web

import callbacks.UrlCallback

/**
 * What the web payment page is set up with: the URLs that end it, and whether it closes by itself.
 */
interface BaseFragment {
    fun isAutoFinish(): Boolean

    fun getItems(): List<UrlCallback>
}
