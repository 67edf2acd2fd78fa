package app.cardinput

/**
 * Dismisses the current error message by clearing it from the UI.
 */
internal class DismissErrorAction(
    private val viewModel: PaymentViewModel
) : () -> Unit {

    override fun invoke() {
        // A null message is the dismissed state.
        viewModel.errorMessage.value = null
    }
}
