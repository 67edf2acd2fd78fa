/*
 * Asks the server for a redirect authorization and stores the returned transaction id as the
 * settlement's aliasId. It then publishes the redirect URL for the sheet and the id as an event;
 * any failure becomes a dismissible error message.
 */
package paypal.flow

import app.datatrans.xml.authorizeRedirect
import app.payment2.DismissibleMessage
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import payment.ui.resources.StringResources
import payment.wallet.PaymentSession

/**
 * Has the payment server start the PayPal payment; its web page then opens in the sheet. A failure
 * is shown; dismissing it fails the payment.
 */
suspend fun PayPalViewModel.requestAlias() {
    // Read outside the try, so a missing settlement throws to the caller instead of showing the
    // error.
    val settlement = PaymentSession.settlement!!
    try {
        val authorized = authorizeRedirect(settlement, PaymentMethodType.PAY_PAL, null, "Unable to start the PayPal payment.")
        settlement.aliasId = authorized.transactionId
        iFrameURL.value = authorized.redirectUrl
        transactionModelEvent.setValue(authorized.transactionId)
    } catch (e: Exception) {
        // Every Exception from authorizeRedirect or the updates above is shown, not rethrown; the
        // exception is kept in AuthenticationErrorPoster for when the payer dismisses the message.
        errorModelEvent.value = DismissibleMessage(
            StringResources.datatrans_sdk_error_title_payment,
            StringResources.datatrans_sdk_error_message_authentication_failed,
            AuthenticationErrorPoster(this, e)
        )
    }
}
