/*
 * Asks the payment backend whether a card is enrolled for 3-D Secure and passes the answer to a
 * callback. Without an enrollment transaction id, the request names the saved card's alias and
 * currency. With an id, it names that transaction. The result's transaction id is stored as the
 * session's authResponse before the enrolled flag reaches handlePaymentResponse.
 */
package payment.auth

import ch.datatrans.payment.paymentmethods.SavedCard
import client.PaymentClientProvider
import app.datatrans.xml.Directory3dServiceBuilder
import app.datatrans.xml.EnrollmentCheck
import app.datatrans.xml.XmlBuilder
import results.EnrollmentStatus

internal class ThreeDSecureStatusFetch(
    private val session: PaymentSession,
    private val enrollmentTransactionId: String?,
    private val handlePaymentResponse: (Boolean) -> Unit,
) {
    suspend fun fetch() {
        // The payment must already be set on the session state, or the !! throws.
        val payment = session.state.payment!!
        val merchantId = payment.merchantId
        // An amount of 0 (a registration) asks the registrations directory.
        val isTest = payment.amount == 0
        val currency = payment.currency
        val paymentClient = PaymentClientProvider.get()
        val metaXml = paymentClient.metaInformation()

        val xmlResponse = if (enrollmentTransactionId == null) {
            // This branch needs the saved payment method to be a SavedCard; any other type throws
            // ClassCastException.
            val alias = (session.state.savedPaymentMethod as SavedCard).alias
            val xml = XmlBuilder.build(
                Directory3dServiceBuilder(
                    merchantId,
                    mapOf(
                        "currency" to currency,
                        "aliasCC" to alias,
                    ),
                    metaXml,
                ),
            )
            paymentClient.execute(EnrollmentCheck(paymentClient, isTest, xml), "Unable to request 3-D status.")
        } else {
            val xml = XmlBuilder.build(
                Directory3dServiceBuilder(
                    merchantId,
                    mapOf("uppTransactionId" to enrollmentTransactionId),
                    metaXml,
                ),
            )
            paymentClient.execute(EnrollmentCheck(paymentClient, isTest, xml), "Unable to request 3-D status.")
        }

        // The cast assumes the check yields an EnrollmentStatus and lets the next line read
        // enrolled.
        session.state.authResponse = (xmlResponse as EnrollmentStatus).transactionId
        handlePaymentResponse(xmlResponse.enrolled)
    }
}
