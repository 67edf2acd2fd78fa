/*
 * Turns a request away from its saved method, validates its method configurations, then either
 * starts payment or routes to the method selection screen. The request is read from the shared
 * view model and handed to the selection view model before that decision.
 */
package app.payment.selection

import ch.datatrans.payment.api.TransactionRegistry
import ch.datatrans.payment.exception.ModuleMissingException
import ch.datatrans.payment.exception.PaymentMethodValidationException
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ch.datatrans.payment.paymentmethods.validateConfigurations
import app.payment2.PaymentMethodKind
import functions.NoArgFunction

/**
 * Leaves the saved payment methods: clears the saved method, then either starts with the
 * selected payment method or navigates to the payment method selection.
 */
internal class TransactionInitAction(private val owner: SavedPaymentMethodSelectionFragment) : NoArgFunction {

    override fun invoke(): Any {
        // Drop the saved payment method and preselect the only payment method, if any.
        val request = owner.sharedViewModel.transactionModel
        request.selectSavedMethod(null)
        // methodSaved is false from here on, so validation below receives false.
        request.methodSaved = false
        // Preselects only when exactly one method exists; zero or several methods give null.
        request.selectedMethod = request.paymentMethods.singleOrNull()
        val selectionViewModel = owner.selectionViewModel
        // Validate the configurations; errors are only rethrown in strict mode.
        val registry = selectionViewModel
        val currentModel = registry.transactionModel
        try {
            val selected: PaymentMethodType? = currentModel.selectedMethod
            if (selected != null) {
                selected.validateConfigurations(currentModel.config, currentModel.methodSaved)
            } else {
                currentModel.paymentMethods.forEach {
                    it.validateConfigurations(currentModel.config, currentModel.methodSaved)
                }
            }
        } catch (e: PaymentMethodValidationException) {
            if (currentModel.config.strict) throw e
            // Outside strict mode the error is swallowed, and validation simply stops at the first
            // failure.
            e.message
        } catch (e: ModuleMissingException) {
            if (currentModel.config.strict) throw e
            e.message
        }
        registry.transactionModel = request
        if (registry.transactionModel.selectedMethod != null) {
            selectionViewModel.startWithSelected()
        } else {
            val methods = registry.transactionModel.paymentMethods
            // The selection screen opens only for zero or several methods where at least one is
            // not a credit card; for example, two cards fall through and the first is picked.
            if (methods.size != 1 && methods.any { !it.isCreditCard }) {
                selectionViewModel.selectionRequired = true
                selectionViewModel.navigation.value = PaymentMethodKind.PAYMENT_METHOD_SELECTION
            } else {
                val model = registry.transactionModel
                // Reached for an empty list or a list of only credit cards; the first card is
                // chosen, or null when the list is empty.
                model.selectedMethod = registry.transactionModel.paymentMethods.firstOrNull()
                selectionViewModel.startWithSelected()
            }
        }
        return Unit
    }
}
