/*
 * Generic selection callback: stores the given method type as selected on the transaction model,
 * then signals through selectionState.
 */
package app.payment.selection

import ch.datatrans.payment.paymentmethods.PaymentMethodType
import functions.NoArgFunction

internal class PaymentMethodSelectAction(
    private val owner: PaymentMethodsViewModel,
    private val type: PaymentMethodType,
) : NoArgFunction {
    override fun invoke(): Any {
        owner.transactionModel.selectedMethod = type
        owner.selectionState.value = null
        return Unit
    }
}
