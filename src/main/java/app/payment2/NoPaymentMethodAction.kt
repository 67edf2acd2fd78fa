/*
 * Callback that clears the selected payment method first, then publishes a TechnicalException to
 * the error state.
 */
package app.payment2

import ch.datatrans.payment.exception.TechnicalException

class NoPaymentMethodAction(
    private val viewModel: PaymentMethodsModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.selectedPaymentMethod.setValue(null)
        viewModel.errorState.setValue(TechnicalException("No payment method available"))
    }
}
