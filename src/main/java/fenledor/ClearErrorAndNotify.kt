/*
 * Clears the pending retry error, then fires the view model's close event.
 */
package fenledor

internal class ClearErrorAndNotify(private val viewModel: PaymentViewModel) : () -> Unit {

    override operator fun invoke() {
        viewModel.retryEvents.value = null
        viewModel.closeEvent.value = Unit
    }
}
