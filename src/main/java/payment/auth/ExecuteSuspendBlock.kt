/*
 * Wraps a suspend block so it runs through the session's runSuspend.
 */
package payment.auth

internal class ExecuteSuspendBlock(
    private val session: PaymentSession,
    private val block: suspend () -> Unit,
) {
    suspend fun execute() {
        session.runSuspend(block)
    }
}
