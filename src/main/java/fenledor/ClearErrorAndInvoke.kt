package fenledor

/**
 * Clears the pending error on the view model before calling the callback.
 */
internal class ClearErrorAndInvoke(
    private val viewModel: PaymentViewModel,
    private val callback: () -> Any?
) : () -> Unit {

    override operator fun invoke() {
        // A null retry event makes the fragment clear the shown error.
        viewModel.retryEvents.value = null
        callback()
    }
}
