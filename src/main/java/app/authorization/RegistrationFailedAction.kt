/*
 * Used as the dismiss action after a failed registration: it empties dialogMessage and then
 * publishes its error on authorizationError.
 */
package app.authorization

import ch.datatrans.payment.exception.AuthorizationException

internal class RegistrationFailedAction(
    private val viewModel: AuthorizationViewModel,
    private val error: AuthorizationException
) : () -> Unit {
    override fun invoke() {
        viewModel.dialogMessage.value = null
        viewModel.authorizationError.value = error
    }
}
