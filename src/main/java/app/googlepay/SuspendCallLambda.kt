/*
 * Wraps a suspend block so it can be called; invoke runs it and discards its result.
 */
package app.googlepay

class SuspendCallLambda(private val block: suspend () -> Any?) {
    suspend operator fun invoke() {
        block()
    }
}
