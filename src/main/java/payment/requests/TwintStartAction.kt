/*
 * Runs one authorization call for a TWINT payment through the shared payment client. It records
 * the returned transaction id in the PaymentSession and passes the token to the TWINT view model.
 */
package payment.requests

import app.datatrans.xml.AuthorizeCall
import client.PaymentClientProvider
import payment.wallet.PaymentSession
import result.AuthorizeResult

/**
 * Authorizes the TWINT payment with the payment server and hands the code it returns to the TWINT
 * app.
 */
internal class TwintStartAction(private val request: TwintStartRequest) : suspend () -> Unit {
    override suspend fun invoke() {
        val client = PaymentClientProvider.get()
        val result = client.execute(
            AuthorizeCall(client, request.paymentRequest, request.paymentMethodType, request.updatedPaymentOptions),
            "Unable to start the TWINT payment."
        ) as AuthorizeResult
        // Requires a settlement already in PaymentSession; if it is null this line throws, and the
        // token is never passed on.
        PaymentSession.settlement!!.transactionId = result.transactionId
        request.twintViewModel.payWithCodeEvent.setValue(result.token)
    }
}
