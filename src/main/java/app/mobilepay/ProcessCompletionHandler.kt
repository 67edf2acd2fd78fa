/*
 * Callback that clears the close event, then emits a completion signal.
 */
package app.mobilepay

internal class ProcessCompletionHandler(private val viewModel: ServiceRequestBody) : () -> Unit {
    override fun invoke() {
        viewModel.closeEvent.value = null
        viewModel.processCompletion.value = Unit
    }
}
