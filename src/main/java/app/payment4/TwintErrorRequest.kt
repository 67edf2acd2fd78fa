/*
 * Suspend callback that reports a fixed error message through TwintViewModel.handleError.
 */
package app.payment4

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The TWINT app reported a failed payment: shown as an error, on the main thread.
 */
internal class TwintErrorRequest(private val viewModel: TwintViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Switches to Dispatchers.Main because handleError assigns a LiveData value, which
        // LiveData allows only on the main thread.
        withContext(Dispatchers.Main) {
            viewModel.handleError(Exception("The TWINT app reported an error."))
        }
    }
}
