/*
 * Writes a body element with the payment's merchantId attribute and nests a
 * SavedTransactionElement, passing it every constructor argument unchanged. The three
 * Ref.ObjectRef holders are handed on by reference, not by value. Any value later assigned to them
 * through the nested elements is therefore seen by whichever code created them, which lets it read
 * results back after the XML is built.
 */
package app.datatrans.xml

import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import functions.OneArgFunction
import kotlin.jvm.internal.Ref
import payment.CardOptions
import payment.Payment
import transaction.TransactionInfo

class SavedBodyElement(
    val payment: Payment,
    val savedPaymentMethod: SavedPaymentMethod,
    val firstRef: Ref.ObjectRef<CreditService>,
    val secondRef: Ref.ObjectRef<MonetaryAmount>,
    val fields: Map<String, String>,
    val transactionInfo: TransactionInfo,
    val value: String,
    val cardOptions: CardOptions,
    val thirdRef: Ref.ObjectRef<String>
) : OneArgFunction {

    override fun invoke(builder: Any) {
        (builder as XmlBuilder2).addElement(
            "body",
            mapOf(Pair("merchantId", payment.merchantId)),
            null,
            SavedTransactionElement(payment, savedPaymentMethod, firstRef, secondRef, fields, transactionInfo, value, cardOptions, thirdRef)
        )
    }
}
