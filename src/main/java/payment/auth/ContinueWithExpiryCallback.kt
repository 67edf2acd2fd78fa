/*
 * Decision callback that resumes the enrollment transaction with the expiry date captured at
 * construction when true, and reports cancellation with the current session state when false.
 */
package payment.auth

import ch.datatrans.payment.paymentmethods.CardExpiryDate

internal class ContinueWithExpiryCallback(
    private val session: PaymentSession,
    private val enrollmentTransactionId: String,
    private val cardExpiryDate: CardExpiryDate,
) : (Boolean) -> Unit {
    override fun invoke(shouldContinue: Boolean) {
        if (shouldContinue) {
            session.continueTransaction(enrollmentTransactionId, cardExpiryDate)
        } else {
            session.listener.onCancelled(session.state)
        }
    }
}
