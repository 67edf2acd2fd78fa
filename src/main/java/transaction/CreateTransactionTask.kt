/*
 * Asks authorizeRedirect for a MobilePay authorization of the settlement and publishes the
 * redirect URL it returns for the MobilePay screen to load.
 */
package transaction

import app.datatrans.xml.authorizeRedirect
import app.mobilepay.MobilePayRequestConfig
import app.mobilepay.ServiceRequestBody
import ch.datatrans.payment.paymentmethods.PaymentMethodType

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
        // The settlement from viewModel and the request's settings go into one call, with the
        // error text passed along with them.
        val authorized = authorizeRedirect(viewModel.settlement, PaymentMethodType.MOBILE_PAY, request,
            "Unable to create the MobilePay transaction.")
        // Setting the value notifies whatever observes redirectUrl on the view model.
        viewModel.redirectUrl.value = authorized.redirectUrl
    }
}
