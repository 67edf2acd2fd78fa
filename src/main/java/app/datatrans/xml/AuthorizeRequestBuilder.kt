/*
 * Unlike the body builders, it wraps the body in an authorizationService element with version 5
 * itself. origin is untyped: only the request-config type cast to below adds appCallbackUrl, and
 * any other value, or null, leaves it out.
 */
package app.datatrans.xml

import app.mobilepay.MobilePayRequestConfig
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import payment.Payment
import payment.PaymentOptions

/**
 * The authorization request of a wallet method (no card): merchant, reference, amount, currency,
 * the method, the settlement type, the app's return URL when there is one, and the meta
 * information.
 */
internal class AuthorizeRequestBuilder(
    private val options: PaymentOptions,
    private val payment: Payment,
    private val paymentMethodType: PaymentMethodType,
    private val origin: Any?,
    private val metaInformation: Map<String, String>
) : (XmlBuilder2) -> Unit {

    override fun invoke(builder: XmlBuilder2) {
        builder.elem("authorizationService", mapOf("version" to 5)) { service ->
            service.elem("body", mapOf("merchantId" to payment.merchantId)) { body ->
                body.elem("transaction", mapOf("refno" to payment.refno)) { transaction ->
                    transaction.elem("request") { request ->
                        request.text("amount", payment.amount.toString())
                        request.text("currency", payment.currency)
                        request.text("pmethod", paymentMethodType.identifier)
                        // The settlement type comes from the payment options here.
                        request.text("reqtype", options.settlementType.code)
                        (origin as? MobilePayRequestConfig)?.let { request.text("appCallbackUrl", it.appCallbackUrl) }
                        // Meta information is appended after every fixed field.
                        request.params(metaInformation)
                    }
                }
            }
        }
    }
}
