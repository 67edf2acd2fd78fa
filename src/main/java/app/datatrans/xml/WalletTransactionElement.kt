/*
 * Writes a walletTransaction element containing a request element. PaymentElementBuilder fills
 * that request from the payment, the payment method, the wallet id and the meta information.
 */
package app.datatrans.xml

import ch.datatrans.payment.paymentmethods.PaymentMethodType
import payment.Payment

internal class WalletTransactionElement(
    private val payment: Payment,
    private val paymentMethod: PaymentMethodType,
    private val walletId: String,
    private val metaInformation: Map<String, String>
) : (XmlElementBuilder) -> Unit {

    override fun invoke(builder: XmlElementBuilder) {
        builder.args("walletTransaction") {
            args("request",
                child = PaymentElementBuilder(payment, paymentMethod, walletId, metaInformation))
        }
    }
}
