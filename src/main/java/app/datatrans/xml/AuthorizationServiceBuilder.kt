package app.datatrans.xml

import authorization.TransactionInfo
import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import kotlin.jvm.internal.Ref
import payment.CardOptions
import payment.Payment

/**
 * Wraps the authorization body in an authorizationService element at version 5. The Ref holders
 * are passed on as the same objects, so anything stored in them is visible to whoever else holds
 * them.
 */
internal class AuthorizationServiceBuilder(private val payment: Payment,
                                           private val savedPaymentMethod: SavedPaymentMethod,
                                           private val amountRef: Ref.ObjectRef<*>,
                                           private val currencyRef: Ref.ObjectRef<*>,
                                           private val metaInformation: Map<String, String>,
                                           private val settings: TransactionInfo,
                                           private val transactionId: String,
                                           private val callback: CardOptions,
                                           private val resultRef: Ref.ObjectRef<*>) : (XmlBuilder2) -> Unit {

    override fun invoke(builder: XmlBuilder2) {
        XmlBuilder2.addElement(builder, "authorizationService", mapOf("version" to 5),
                block = AuthorizationBodyBuilder(payment, savedPaymentMethod, amountRef, currencyRef, metaInformation,
                        settings, transactionId, callback, resultRef))
    }

}
