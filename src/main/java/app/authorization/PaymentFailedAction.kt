/*
 * Closes the payment-failure dialog by clearing dialogMessage, then hands the stored
 * AuthorizationException to authorizationError observers.
 */
package app.authorization

import ch.datatrans.payment.exception.AuthorizationException

internal class PaymentFailedAction(
    private val viewModel: AuthorizationViewModel,
    private val error: AuthorizationException
) : () -> Unit {
    override fun invoke() {
        viewModel.dialogMessage.value = null
        viewModel.authorizationError.value = error
    }
}
