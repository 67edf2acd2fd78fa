package app.payment.selection

import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import functions.NoArgFunction

/**
 * Selects the saved payment [method] and signals that a selection was made.
 */
internal class SavePaymentMethodAction(
    private val viewModel: PaymentMethodsViewModel,
    private val method: SavedPaymentMethod,
) : NoArgFunction {
    override fun invoke(): Any {
        viewModel.transactionModel.selectSavedMethod(method)
        viewModel.transactionModel.methodSaved = true
        // Setting the value, even to null, emits once and tells observers a method was chosen.
        viewModel.selectionState.value = null
        return Unit
    }
}
