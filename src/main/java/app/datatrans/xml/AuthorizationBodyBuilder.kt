/*
 * Writes the nested body, transaction and request elements into the given XmlBuilder2 in a fixed
 * order. Optional fields are left out rather than sent empty.
 */
package app.datatrans.xml

import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import payment.Payment
import request.AuthorizationTransactionInfo

/**
 * The authorization body: the merchant, the transaction by reference number, and its request with
 * amount, currency, the method's alias and expiry, CVV, bank code, cardholder, settlement type,
 * the server's transaction id and the meta information.
 */
internal class AuthorizationBodyBuilder(private val payment: Payment,
                                        private val savedPaymentMethod: SavedPaymentMethod,
                                        private val expiryMonth: String,
                                        private val expiryYear: String,
                                        private val metaInformation: Map<String, String>,
                                        private val authorization: AuthorizationTransactionInfo,
                                        private val bankCode: String?,
                                        private val cardholder: String?) : (XmlBuilder2) -> Unit {

    override fun invoke(builder: XmlBuilder2) {
        builder.elem("body", mapOf("merchantId" to payment.merchantId)) { body ->
            body.elem("transaction", mapOf("refno" to payment.refno)) { transaction ->
                transaction.elem("request") { request ->
                    request.text("amount", payment.amount.toString())
                    request.text("currency", payment.currency)
                    request.text("pmethod", savedPaymentMethod.type.identifier)
                    request.text("aliasCC", savedPaymentMethod.alias)
                    // An empty expiry month or year is skipped, so the element is absent rather
                    // than empty.
                    if (expiryMonth.isNotEmpty()) request.text("expm", expiryMonth)
                    if (expiryYear.isNotEmpty()) request.text("expy", expiryYear)
                    // CVV, bank code and cardholder each appear only when non-null.
                    authorization.cvv?.let { request.text("cvv", it) }
                    bankCode?.let { request.text("bankCode", it) }
                    cardholder?.let { request.text("cardholder", it) }
                    // reqtype carries the settlement type's code from the transaction info, not
                    // from the payment.
                    request.text("reqtype", authorization.settlementType.code)
                    // The transaction id is sent as uppTransactionId only when it is known.
                    authorization.transactionId?.let { request.text("uppTransactionId", it) }
                    // Meta information always comes after the fixed fields.
                    request.params(metaInformation)
                }
            }
        }
    }
}
