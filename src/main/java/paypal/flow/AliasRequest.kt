package paypal.flow

import app.datatrans.xml.AuthorizeRequest
import app.payment2.DismissibleMessage
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import client.PaymentClientProvider
import results.Authorized
import payment.ui.resources.StringResources
import payment.wallet.PaymentSession

/**
 * Has the payment server start the PayPal payment; its web page then opens in the sheet. A failure
 * is shown; dismissing it fails the payment.
 */
suspend fun PayPalViewModel.requestAlias() {
    val settlement = PaymentSession.settlement!!
    try {
        val client = PaymentClientProvider.get()
        val authorized = client.execute(
            AuthorizeRequest(client, settlement.payment!!, PaymentMethodType.PAY_PAL, settlement.options, null),
            "Unable to start the PayPal payment."
        ) as Authorized
        settlement.transactionId = authorized.transactionId
        settlement.aliasId = authorized.transactionId
        iFrameURL.value = authorized.redirectUrl
        transactionModelEvent.setValue(authorized.transactionId)
    } catch (e: Exception) {
        errorModelEvent.value = DismissibleMessage(
            StringResources.datatrans_sdk_error_title_payment,
            StringResources.datatrans_sdk_error_message_authentication_failed,
            AuthenticationErrorPoster(this, e)
        )
    }
}
