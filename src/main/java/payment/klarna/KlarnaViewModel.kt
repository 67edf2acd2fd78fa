/*
 * Requests a Klarna token for the current payment session and reports the outcome to the UI
 * through LiveData. startTokenRequest runs the AuthorizeCall inside viewModelScope. On success it
 * stores the token in PaymentSession.settlement and posts RegistrationData to authorizeResult.
 * Failures become dismissible messages, and SSL and payment errors get a retry that re-runs
 * startTokenRequest. PaymentSession.settlement and its payment must be set before the call.
 */
package payment.klarna

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.datatrans.xml.AuthorizeCall
import app.datatrans.xml.PaymentException
import app.common.FormattedText
import app.common.SingleEventLiveData
import app.core.DismissibleMessages
import app.core.Services
import app.payment2.DismissibleMessage
import app.token.TokenResponse
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import kotlinx.coroutines.launch
import payment.PaymentRequest
import payment.ui.resources.StringResources
import payment.wallet.PaymentSession
import payment.wallet.WalletType
import payment.wallet.WalletViewModel
import javax.net.ssl.SSLException

internal class KlarnaViewModel(transactionModel: PaymentRequest) : WalletViewModel(WalletType.KLARNA, transactionModel) {

    companion object {

        const val requestCode = 0
    }

    val isLoading = MutableLiveData(false)

    val isReady = MutableLiveData(false)

    val tokenResult = MutableLiveData<TokenResponse>()

    val events = SingleEventLiveData<Any>()

    fun startTokenRequest() {
        viewModelScope.launch {
            try {
                // The double-bang reads throw NullPointerException when the session has no
                // settlement or payment, and that lands in the generic Exception branch below.
                val payment = PaymentSession.settlement!!.payment!!
                val client = Services.paymentClient()
                val response = client.execute(
                    AuthorizeCall(client, payment, PaymentMethodType.KLARNA, PaymentSession.settlement!!.options),
                    "Unable to request Token."
                ) as TokenResponse
                // A null client token and an empty string both lead to the method-unavailable
                // message rather than a registration attempt.
                if (response.clientToken.isNullOrEmpty()) {
                    showMethodNotAvailableError()
                } else {
                    // The token is saved in the session before authorizeResult fires, so observers
                    // reacting to it already see the token in the settlement.
                    PaymentSession.settlement!!.token = response.token
                    // The check above ensures clientToken is non-null here.
                    authorizeResult.value = RegistrationData(response.sessionId, response.clientToken!!)
                }
            } catch (e: SSLException) {
                dismissibleMessage.value = DismissibleMessages.connectionFailure(::startTokenRequest, DismissAuthorizationAction(this@KlarnaViewModel))
            } catch (e: PaymentException) {
                dismissibleMessage.value = DismissibleMessages.paymentFailure(
                        ::startTokenRequest,
                        DismissRegistrationAction(this@KlarnaViewModel)
                )
            } catch (e: Exception) {
                val dismissAction = DismissErrorAction(this@KlarnaViewModel, e)
                // An existing authorization selects the generic title with the full message;
                // without one, the registration-failed title and the short message are shown.
                dismissibleMessage.value = if (PaymentSession.settlement!!.authorization != null)
                    DismissibleMessage(
                            StringResources.datatrans_sdk_error_title_generic,
                            StringResources.datatrans_sdk_error_message_authentication_failed,
                            dismissAction
                    )
                else DismissibleMessage(
                        StringResources.datatrans_sdk_error_title_registration_failed,
                        StringResources.datatrans_sdk_error_message_authentication_failed_short,
                        dismissAction
                )
            }
        }
    }

    /**
     * Formats the Klarna identifier into the not-available text, and the message is dismissed
     * through DismissUnavailableAction.
     */
    private fun showMethodNotAvailableError() {
        dismissibleMessage.value = DismissibleMessage(
            StringResources.datatrans_sdk_error_title_generic,
            FormattedText(StringResources.datatrans_sdk_error_message_payment_method_not_available, PaymentMethodType.KLARNA.identifier),
            DismissUnavailableAction(this@KlarnaViewModel)
        )
    }
}
