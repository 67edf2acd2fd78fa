/*
 * Turns an authentication failure into an error event for the Google Pay view model. It first
 * clears the current result error, then emits a TransactionException: the exception as given, or
 * the exception wrapped for GOOGLE_PAY.
 */
package app.googlepay

import ch.datatrans.payment.exception.AuthenticationException
import ch.datatrans.payment.exception.BackendException
import ch.datatrans.payment.exception.TransactionException
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import payment.wallet.PaymentSession

class AuthErrorAction(private val viewModel: GooglePayViewModel, private val exception: Exception) : () -> Unit {
    override operator fun invoke() {
        viewModel.resultErrors.setValue(null)
        viewModel.errorEvents.setValue(
            when (exception) {
                is TransactionException ->
                    exception
                else -> {
                    // The transaction id comes from the BackendException if there is one, else
                    // from the session settlement, which must then be set or the `!!` throws.
                    val transactionId = (exception as? BackendException)?.transactionId
                    AuthenticationException(exception, PaymentMethodType.GOOGLE_PAY, transactionId
                        ?: PaymentSession.settlement!!.paymentId)
                }
            }
        )
    }
}
