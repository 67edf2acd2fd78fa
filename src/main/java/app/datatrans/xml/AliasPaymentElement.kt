/*
 * Writes the flat child elements of an alias-initialisation request into an XmlBuilder2 in a fixed
 * order. The order is the fixed sub-method INIT, amount, currency, payment method identifier and
 * request type, then the optional alias, metadata, merchant properties and the two references.
 */
package app.datatrans.xml

import ch.datatrans.payment.paymentmethods.PaymentMethodType
import payment.Payment
import payment.PaymentOptions

internal class AliasPaymentElement(
    val credentials: PaymentOptions,
    val merchantInfo: Payment,
    val paymentMethodType: PaymentMethodType,
    val aliasCc: String?,
    val metaInformation: Map<String, String>,
) : (XmlBuilder2) -> Unit {
    override fun invoke(builder: XmlBuilder2) {
        builder.addTextElement("sub_pmethod", "INIT")
        builder.addElement("amount", text = merchantInfo.amount.toString())
        builder.addTextElement("currency", merchantInfo.currency)
        builder.addTextElement("pmethod", paymentMethodType.identifier)
        builder.addTextElement("reqtype", credentials.requestType.value)
        // When no alias is supplied, the aliasCC element is left out entirely rather than written
        // empty.
        aliasCc?.let { builder.addTextElement("aliasCC", it) }
        builder.addEntries(metaInformation)
        builder.addProperties(credentials.merchantProperties)
        builder.addReferences(merchantInfo.refno, merchantInfo.refno2)
    }
}
