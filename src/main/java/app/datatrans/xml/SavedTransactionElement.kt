/*
 * Writes the transaction element, with the payment's refno as its attribute, inside the
 * saved-method body. A SavedPaymentRequestBlock receives all of this element's arguments and
 * writes the contents. It sits between SavedBodyElement and that block and passes the same Ref
 * holders through, so all three share them.
 */
package app.datatrans.xml

import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import functions.OneArgFunction
import kotlin.jvm.internal.Ref
import payment.CardOptions
import payment.Payment
import transaction.TransactionInfo

class SavedTransactionElement(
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
            "transaction",
            mapOf(Pair("refno", payment.refno)),
            null,
            SavedPaymentRequestBlock(payment, savedPaymentMethod, firstRef, secondRef, fields, transactionInfo, value, cardOptions, thirdRef)
        )
    }
}
