/*
 * Selects the method at index in the captured list, then signals the selection; buildItems uses
 * this for the shared credit card entry.
 */
package app.payment.selection

import ch.datatrans.payment.paymentmethods.PaymentMethodType
import functions.NoArgFunction

internal class SelectAtIndexAction(
    private val owner: PaymentMethodsViewModel,
    private val paymentMethods: List<PaymentMethodType>,
    private val index: Int,
) : NoArgFunction {
    override fun invoke(): Any {
        owner.transactionModel.selectedMethod = paymentMethods[index]
        owner.selectionState.value = null
        return Unit
    }
}
