/*
 * Emits success after setting the error slot to null, so the null reaches observers first.
 */
package samsungpay.ui

class PostSuccessLambda(private val viewModel: SamsungPayViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.errorSlotEvent.setValue(null)
        viewModel.successEvent.setValue(Unit)
    }
}
