/*
 * Clears the result error and then emits a retry request.
 */
package app.googlepay

class ResetStateAction(private val viewModel: GooglePayViewModel) : () -> Unit {
    override operator fun invoke() {
        viewModel.resultErrors.setValue(null)
        viewModel.retryRequests.setValue(Unit)
    }
}
