/*
 * Builds the body element of an initialisation request. The Payment's merchant id becomes an
 * attribute, and TransactionRefBlock receives every constructor value to write the nested content.
 */
package app.datatrans.xml

import ch.datatrans.payment.paymentmethods.PaymentMethodType
import payment.Payment
import payment.PaymentOptions

internal class InitBodyElement(
    val credentials: PaymentOptions,
    val merchantInfo: Payment,
    val paymentMethodType: PaymentMethodType,
    val aliasCc: String?,
    val metaInformation: Map<String, String>,
) : (XmlBuilder2) -> Unit {
    override fun invoke(builder: XmlBuilder2) {
        builder.addElement(
            "body",
            attributes = mapOf("merchantId" to merchantInfo.merchantId),
            children = TransactionRefBlock(credentials, merchantInfo, paymentMethodType, aliasCc, metaInformation)
        )
    }
}
