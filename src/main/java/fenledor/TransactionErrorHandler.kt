/*
 * Turns an exception into a transaction error event for the Swish screen after clearing the
 * pending retry error.
 */
package fenledor

import ch.datatrans.payment.exception.AuthenticationException
import ch.datatrans.payment.exception.BackendException
import ch.datatrans.payment.exception.TechnicalException
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import payment.wallet.PaymentSession

internal class TransactionErrorHandler(
    private val viewModel: PaymentViewModel,
    private val exception: Exception
) : () -> Unit {

    override operator fun invoke() {
        // Clearing first makes the screen drop the shown error before the failure is reported.
        viewModel.retryEvents.value = null

        // A backend exception's own transaction id wins; if it is absent or null, the session
        // settlement's id is used.
        val transactionId = (exception as? BackendException)?.transactionId
            ?: PaymentSession.settlement!!.transactionId

        viewModel.transactionErrorEvents.value = when (exception) {
            // Technical errors are passed on unchanged.
            is TechnicalException -> exception

            // Any other error is reported as an authentication error.
            else -> AuthenticationException(exception, PaymentMethodType.SWISH, transactionId)
        }
    }
}
