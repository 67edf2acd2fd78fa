/*
 * Produces the body element of a wallet transaction, with the Payment's merchant id as an
 * attribute and the children delegated to WalletTransactionElement with the remaining values.
 */
package app.datatrans.xml

import ch.datatrans.payment.paymentmethods.PaymentMethodType
import payment.Payment

internal class WalletBodyElement(
    val merchantConfig: Payment,
    val paymentMethodType: PaymentMethodType,
    val alias: String,
    val parameters: Map<String, String>,
) : (XmlBuilder2) -> Unit {
    override fun invoke(builder: XmlBuilder2) {
        builder.addElement(
            "body",
            attributes = mapOf("merchantId" to merchantConfig.merchantId),
            children = WalletTransactionElement(merchantConfig, paymentMethodType, alias, parameters)
        )
    }

}
