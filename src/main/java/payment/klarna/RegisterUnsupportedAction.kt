/*
 * Dismiss action that reports Klarna saved-method registration as unsupported by turning it into a
 * technical error on the view model.
 */
package payment.klarna

import ch.datatrans.payment.exception.TechnicalException
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import payment.wallet.PaymentSession

internal class RegisterUnsupportedAction(private val viewModel: KlarnaViewModel) : () -> Unit {

    override fun invoke() {
        // Clears the visible message first, then posts a TechnicalException that carries the
        // session's current token.
        viewModel.dismissibleMessage.value = null
        viewModel.technicalError.value = TechnicalException(
                "Registering a Klarna saved payment method is not supported.",
                null,
                PaymentMethodType.KLARNA,
                PaymentSession.settlement!!.token
        )
    }
}
