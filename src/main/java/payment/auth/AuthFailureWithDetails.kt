/*
 * Ends a failed authentication like the no-details variant, but passes the gateway's message and
 * optional details into the AuthenticationException.
 */
package payment.auth

import ch.datatrans.payment.exception.AuthenticationException
import ch.datatrans.payment.exception.BackendException

class AuthFailureWithDetails(
    private val session: PaymentSession,
    private val e: BackendException,
    private val gatewayMessage: String,
    private val gatewayDetails: String?,
) : (() -> Unit) {
    override fun invoke() {
        session.listener.setCallback(null)
        // A null paymentMethodType throws here, after the callback is cleared.
        session.listener.onException(
            AuthenticationException(
                e,
                session.state.paymentMethodType!!,
                gatewayMessage,
                gatewayDetails,
            ),
        )
    }
}
