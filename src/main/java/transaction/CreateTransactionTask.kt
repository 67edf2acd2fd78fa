package transaction

import app.datatrans.xml.AuthorizeRequest
import app.mobilepay.MobilePayRequestConfig
import app.mobilepay.ServiceRequestBody
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import client.PaymentClientProvider
import results.Authorized
import payment.wallet.PaymentSession

/**
 * Has the payment server create the MobilePay transaction, returning to [request]'s callback URL,
 * and hands its redirect URL to the MobilePay screen.
 */
internal class CreateTransactionTask(
    private val viewModel: ServiceRequestBody,
    private val request: MobilePayRequestConfig,
    private val origin: Any?
) : suspend () -> Unit {
    override suspend fun invoke() {
        val settlement = viewModel.settlement
        val client = PaymentClientProvider.get()
        val authorized = client.execute(
            AuthorizeRequest(client, settlement.payment!!, PaymentMethodType.MOBILE_PAY, settlement.options, request),
            "Unable to create the MobilePay transaction."
        ) as Authorized
        PaymentSession.settlement!!.transactionId = authorized.transactionId
        viewModel.redirectUrl.value = authorized.redirectUrl
    }
}
