/*
 * Clears the current result error, then emits the Google Pay exception unchanged on errorEvents
 * for the fragment to report.
 */
package app.googlepay

import ch.datatrans.payment.exception.GooglePayTransactionException

class PaymentErrorAction(private val viewModel: GooglePayViewModel,
                         private val exception: GooglePayTransactionException) : () -> Unit {
    override operator fun invoke() {
        viewModel.resultErrors.setValue(null)
        viewModel.errorEvents.setValue(exception)
    }
}
