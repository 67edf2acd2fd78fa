/*
 * Writes a transaction element carrying the payment's refno as an attribute and nests a
 * PaymentRequestBlock inside it. The output is therefore transaction, then request, then
 * AliasPaymentElement's content.
 */
package app.datatrans.xml

import ch.datatrans.payment.paymentmethods.PaymentMethodType
import payment.Payment
import payment.PaymentOptions

class TransactionRefBlock(
    private val merchant: PaymentOptions,
    private val payment: Payment,
    private val paymentMethodType: PaymentMethodType,
    private val alias: String,
    private val metaInfo: Map<String, String>,
) : (XmlBuilder) -> Unit {
    override fun invoke(builder: XmlBuilder) {
        builder.elem(
            "transaction",
            mapOf("refno" to payment.refno),
            block = PaymentRequestBlock(merchant, payment, paymentMethodType, alias, metaInfo)
        )
    }
}
