/*
 * Holds the form payload, listener and auto-finish flag for a web payment, and copies the viewport
 * settings from the payment method type once, at construction.
 */
package payment.web

import app.datatrans.xml.HttpFormPayload
import callbacks.UrlCallback
import ch.datatrans.payment.paymentmethods.PaymentMethodType

open class PaymentWebConfig @JvmOverloads constructor(
    internal val postRequest: HttpFormPayload,
    type: PaymentMethodType,
    internal val listener: ApiCallback,
    private val autoFinish: Boolean = false
) : BaseFragment {

    /**
     * The callback list is built on the first getUrlCallbacks call and reused after that; Kotlin's
     * default lazy is synchronized.
     */
    private val lazyItems = lazy(CallbackUrlsProvider(this))

    internal val viewPortWidth = type.viewPortWidth
    internal val viewPortAdjustment = type.viewPortAdjustment

    override fun isAutoFinish() = autoFinish

    override fun getItems() = getUrlCallbacks()

    open fun getUrlCallbacks(): List<UrlCallback> = lazyItems.value
}
