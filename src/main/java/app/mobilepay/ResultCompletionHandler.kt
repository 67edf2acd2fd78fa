/*
 * Clears the close event and emits completion, which the fragment turns into a retry.
 */
package app.mobilepay

internal class ResultCompletionHandler(private val viewModel: ServiceRequestBody) : () -> Unit {
    override fun invoke() {
        viewModel.closeEvent.value = null
        viewModel.processCompletion.value = Unit
    }
}
