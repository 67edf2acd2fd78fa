/*
 * Nests a body element, carrying the payment's merchantId attribute, around a transaction element
 * carrying its refno attribute. RequestElementBuilder fills the transaction from the options,
 * payment, method, extra data and merchant properties, so these attributes always sit outside the
 * request content.
 */
package app.datatrans.xml

import ch.datatrans.payment.paymentmethods.PaymentMethodType
import payment.Payment
import payment.PaymentOptions

internal class TransactionBodyElement(
    private val options: PaymentOptions,
    private val payment: Payment,
    private val paymentMethod: PaymentMethodType,
    private val extraData: Any?,
    private val merchantProperties: Map<String, String>
) : (XmlElementBuilder) -> Unit {

    override fun invoke(builder: XmlElementBuilder) {
        builder.args(
            "body", mapOf("merchantId" to payment.merchantId),
            child = {
                args(
                    "transaction", mapOf("refno" to payment.refno),
                    child = RequestElementBuilder(options, payment, paymentMethod, extraData, merchantProperties)
                )
            }
        )
    }
}
