/*
 * Clears the error slot, then publishes the exception, wrapping any exception that is not a
 * TransactionException as a Samsung Pay AuthenticationException.
 */
package samsungpay.ui

import ch.datatrans.payment.exception.AuthenticationException
import ch.datatrans.payment.exception.BackendException
import ch.datatrans.payment.exception.TransactionException
import ch.datatrans.payment.paymentmethods.PaymentMethodType

class SetAuthenticationErrorLambda(
    private val viewModel: SamsungPayViewModel,
    private val exception: Exception
) : () -> Unit {
    override fun invoke() {
        viewModel.errorSlotEvent.setValue(null)
        viewModel.exceptionEvent.setValue(
            if (exception is TransactionException) {
                exception
            } else {
                // The transaction ID comes from the exception when it is a BackendException, and
                // otherwise from the payment request.
                AuthenticationException(
                    exception,
                    PaymentMethodType.SAMSUNG_PAY,
                    (exception as? BackendException)?.transactionId
                        ?: viewModel.paymentRequest.transactionId
                )
            }
        )
    }
}
