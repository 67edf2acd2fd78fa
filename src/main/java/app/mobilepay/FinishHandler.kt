/*
 * Callback that clears the close event, then emits process completion.
 */
package app.mobilepay

internal class FinishHandler(private val viewModel: ServiceRequestBody) : () -> Unit {
    override fun invoke() {
        viewModel.closeEvent.value = null
        viewModel.processCompletion.value = Unit
    }
}
