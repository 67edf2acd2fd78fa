/*
 * Callback that clears the close event, then runs the wrapped callback.
 */
package app.mobilepay

internal class ActionHandler(
    private val viewModel: ServiceRequestBody,
    private val callback: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        viewModel.closeEvent.value = null
        callback()
    }
}
