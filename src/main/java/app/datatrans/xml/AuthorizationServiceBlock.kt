/*
 * Writes an authorizationService element with version attribute 5 and fills it with an
 * InitBodyElement built from merchant options, payment, payment method type, alias and meta info.
 */
package app.datatrans.xml

import ch.datatrans.payment.paymentmethods.PaymentMethodType
import payment.Payment
import payment.PaymentOptions

class AuthorizationServiceBlock(
    private val merchant: PaymentOptions,
    private val payment: Payment,
    private val paymentMethodType: PaymentMethodType,
    private val alias: String,
    private val metaInfo: Map<String, String>,
) : (XmlBuilder) -> Unit {
    override fun invoke(builder: XmlBuilder) = builder.elem("authorizationService", mapOf(
        "version" to 5
    ), block = InitBodyElement(merchant, payment, paymentMethodType, alias, metaInfo))
}
