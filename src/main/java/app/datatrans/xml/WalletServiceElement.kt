/*
 * Root of a wallet request: a walletTransactionService element with integer version attribute 3
 * that wraps WalletBodyElement, which adds the body.
 */
package app.datatrans.xml

import ch.datatrans.payment.paymentmethods.PaymentMethodType
import payment.Payment

internal class WalletServiceElement(
    val merchantInfo: Payment,
    val paymentMethodType: PaymentMethodType,
    val alias: String,
    val parameters: Map<String, String>,
) : (XmlBuilder2) -> Unit {
    override fun invoke(builder: XmlBuilder2) {
        builder.addElement(
            "walletTransactionService",
            mapOf("version" to 3),
            children = WalletBodyElement(merchantInfo, paymentMethodType, alias, parameters)
        )
    }

}
