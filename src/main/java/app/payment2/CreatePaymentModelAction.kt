/*
 * Calls the activity's transactionModel first, then creates a model from the registry and wraps it
 * with the application in a TransactionViewModelFactory.
 */
package app.payment2

import app.checkout.TransactionViewModelFactory
import ch.datatrans.payment.api.TransactionRegistry
import ch.datatrans.payment.bottomsheet.TransactionSheetActivity

class CreatePaymentModelAction(val activity: TransactionSheetActivity) : () -> Any? {
    override fun invoke(): Any? = run {
        val application = activity.application
        activity.transactionModel()
        val t = TransactionRegistry.transactionModel.create()
        TransactionViewModelFactory(application, t)
    }
}
