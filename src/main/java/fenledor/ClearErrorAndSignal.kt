package fenledor

/**
 * Clears the pending error on the view model and signals the close event.
 */
internal class ClearErrorAndSignal(private val viewModel: PaymentViewModel) : () -> Unit {

    override operator fun invoke() {
        viewModel.retryEvents.value = null
        // The fragment observes closeEvent and navigates back.
        viewModel.closeEvent.value = Unit
    }
}
