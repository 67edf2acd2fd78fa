/*
 * Runs as a plain () -> Unit, so a caller can pass it along and invoke it later to end a failed
 * authentication on the session's listener.
 */
package payment.auth

import ch.datatrans.payment.exception.AuthenticationException
import ch.datatrans.payment.exception.BackendException

/**
 * Clears the listener's callback and reports an [AuthenticationException] without error details.
 */
class AuthFailureNoDetails(
    private val session: PaymentSession,
    private val e: BackendException,
    private val errorMessage: String,
) : (() -> Unit) {
    override fun invoke() {
        session.listener.setCallback(null)
        // A null paymentMethodType throws here, after the callback has already been cleared.
        session.listener.onException(
            AuthenticationException(
                e,
                session.state.paymentMethodType!!,
                errorMessage,
            ),
        )
    }
}
