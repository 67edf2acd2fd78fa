/*
 * Reports a failed TWINT step as a transaction error. It clears the error model, then emits the
 * exception. A TechnicalException passes through unchanged, and any other exception is wrapped in
 * a TWINT AuthenticationException.
 */
package app.payment4

import ch.datatrans.payment.exception.AuthenticationException
import ch.datatrans.payment.exception.BackendException
import ch.datatrans.payment.exception.TechnicalException
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import payment.wallet.PaymentSession

class ErrorResultHandler(
    private val viewModel: TwintViewModel,
    private val exception: Exception
) : () -> Unit {
    override fun invoke() {
        viewModel.errorModelEvent.setValue(null)

        // Prefer the transaction id reported by the backend, else the one of the current session
        val transactionId: String? =
            (exception as? BackendException)?.transactionId
                ?: PaymentSession.settlement!!.transactionId

        // The settlement lookup above runs for every exception without a backend transaction id,
        // so the session settlement must be set before invoking this.
        viewModel.transactionErrorEvent.setValue(
            if (exception is TechnicalException) exception
            else AuthenticationException(
                exception, PaymentMethodType.TWINT, transactionId
            )
        )
    }
}
