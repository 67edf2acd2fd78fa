/*
 * Decision callback for an enrollment transaction: true resumes it with no card expiry date, false
 * reports cancellation.
 */
package payment.auth

internal class ContinueOrAbortCallback(
    private val session: PaymentSession,
    private val enrollmentTransactionId: String,
) : (Boolean) -> Unit {
    override fun invoke(shouldContinue: Boolean) {
        if (shouldContinue) {
            session.continueTransaction(enrollmentTransactionId, null)
        } else {
            session.listener.onCancelled(session.state)
        }
    }
}
