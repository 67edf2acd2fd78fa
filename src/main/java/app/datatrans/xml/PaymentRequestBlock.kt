/*
 * Writes a request element whose body comes from AliasPaymentElement. TransactionRefBlock nests
 * this block inside its transaction element and passes the same five values along.
 */
package app.datatrans.xml

import ch.datatrans.payment.paymentmethods.PaymentMethodType
import payment.Payment
import payment.PaymentOptions

class PaymentRequestBlock(
    private val merchant: PaymentOptions,
    private val payment: Payment,
    private val paymentMethodType: PaymentMethodType,
    private val alias: String,
    private val metaInfo: Map<String, String>,
) : (XmlBuilder) -> Unit {
    override fun invoke(builder: XmlBuilder) {
        builder.elem("request", block = AliasPaymentElement(merchant, payment, paymentMethodType, alias, metaInfo))
    }
}
