/*
 * Launches each action in its own coroutine of the given scope and routes any Exception it throws
 * to onError. execute returns at once without waiting for the action.
 */
package payment.wallet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs a wallet model's server calls in its scope, one coroutine each; a call that fails goes to
 * [onError].
 */
class RequestRunner(private val scope: CoroutineScope, private val onError: (Exception) -> Unit) {

    fun execute(isConfirmation: Boolean, action: suspend () -> Unit) {
        scope.launch {
            try {
                action()
            } catch (e: Exception) {
                // Only Exceptions are caught here; other Throwables still reach the scope.
                onError(e)
            }
        }
    }

    /**
     * Same as execute, under another name; enqueue below is the same too.
     */
    fun launch(isConfirmation: Boolean, action: suspend () -> Unit) = execute(isConfirmation, action)

    fun enqueue(isConfirmation: Boolean, action: suspend () -> Unit) = execute(isConfirmation, action)
}
