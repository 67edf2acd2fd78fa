/*
 * Nests the authorization body inside an authorizationService element. The builder is a function
 * of XmlBuilder2, so an enclosing element runs it as its block, and AuthorizationBodyBuilder then
 * writes the children one indentation level deeper.
 */
package app.datatrans.xml

import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import payment.Payment
import request.AuthorizationTransactionInfo

/**
 * Wraps the authorization body in an authorizationService element at version 5.
 */
internal class AuthorizationServiceBuilder(private val payment: Payment,
                                           private val savedPaymentMethod: SavedPaymentMethod,
                                           private val expiryMonth: String,
                                           private val expiryYear: String,
                                           private val metaInformation: Map<String, String>,
                                           private val authorization: AuthorizationTransactionInfo,
                                           private val bankCode: String?,
                                           private val settings: Any?,
                                           private val cardholder: String?) : (XmlBuilder2) -> Unit {

    /**
     * The element has no text, only the version attribute and the children built from the payment,
     * saved method, expiry, transaction info, bank code and cardholder.
     */
    override fun invoke(builder: XmlBuilder2) {
        XmlBuilder2.addElement(builder, "authorizationService", mapOf("version" to 5),
                block = AuthorizationBodyBuilder(payment, savedPaymentMethod, expiryMonth, expiryYear, metaInformation,
                        authorization, bankCode, cardholder))
    }

}
