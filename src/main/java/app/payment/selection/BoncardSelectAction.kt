/*
 * Callback for one Boncard variant: stores the method type and the Boncard type on the transaction
 * model, then signals the selection.
 */
package app.payment.selection

import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ch.datatrans.payment.paymentmethods.boncard.BoncardType
import functions.NoArgFunction

internal class BoncardSelectAction(
    private val owner: PaymentMethodsViewModel,
    private val type: PaymentMethodType,
    private val boncardType: BoncardType,
) : NoArgFunction {
    override fun invoke(): Any {
        val delegate = owner.transactionModel
        delegate.selectedMethod = type
        delegate.boncardType = boncardType
        // Written last, after both fields are set; the null value itself carries no data.
        owner.selectionState.value = null
        return Unit
    }
}
