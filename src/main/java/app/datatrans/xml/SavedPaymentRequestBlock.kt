/*
 * Writes a request element whose body is a SavedPaymentRequestBody that receives all nine
 * constructor values unchanged. The CreditService, MonetaryAmount and status holders are
 * Ref.ObjectRef boxes passed on as the same objects. Anything the body stores in them is therefore
 * seen by whoever created the refs.
 */
package app.datatrans.xml

import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import kotlin.jvm.internal.Ref
import payment.CardOptions
import payment.Payment
import transaction.TransactionInfo

class SavedPaymentRequestBlock(
    private val payment: Payment,
    private val savedPaymentMethod: SavedPaymentMethod,
    private val paymentRef: Ref.ObjectRef<CreditService>,
    private val amountRef: Ref.ObjectRef<MonetaryAmount>,
    private val metaInfo: Map<String, String>,
    private val transactionData: TransactionInfo?,
    private val transactionId: String?,
    private val merchant: CardOptions,
    private val statusRef: Ref.ObjectRef<String>,
) : (XmlBuilder) -> Unit {
    override fun invoke(builder: XmlBuilder) = builder.elem(
        "request",
        block = SavedPaymentRequestBody(
            payment, savedPaymentMethod, paymentRef, amountRef, metaInfo, transactionData, transactionId, merchant,
            statusRef
        )
    )
}
