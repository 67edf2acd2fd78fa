/*
 * Callback that clears the close event and reports the given exception on the view model's error
 * signal. Technical exceptions pass through unchanged, and every other exception is wrapped as an
 * authentication failure for MOBILE_PAY.
 */
package app.mobilepay

import ch.datatrans.payment.exception.AuthenticationException
import ch.datatrans.payment.exception.BackendException
import ch.datatrans.payment.exception.TechnicalException
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import payment.wallet.PaymentSession

internal class ExceptionHandler(
    private val viewModel: ServiceRequestBody,
    private val error: Exception
) : () -> Unit {
    override fun invoke() {
        viewModel.closeEvent.value = null
        // The transaction id comes from a BackendException when there is one; for any other error
        // it falls back to the session settlement's id, which must then be non-null.
        val transactionId = (error as? BackendException)?.transactionId
            ?: PaymentSession.settlement!!.id

        viewModel.errorSignal.value = when (error) {
            is TechnicalException -> error
            else -> AuthenticationException(
                error,
                PaymentMethodType.MOBILE_PAY,
                transactionId,
            )
        }
    }
}
