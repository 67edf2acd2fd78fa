/*
 * Google Pay selection callback: stores the method type as the transaction's selected method, then
 * signals through selectionState.
 */
package app.payment.selection

import ch.datatrans.payment.paymentmethods.PaymentMethodType
import functions.NoArgFunction

internal class GooglePaySelectAction(
    private val owner: PaymentMethodsViewModel,
    private val type: PaymentMethodType,
) : NoArgFunction {
    override fun invoke(): Any {
        owner.transactionModel.selectedMethod = type
        owner.selectionState.value = null
        return Unit
    }
}
