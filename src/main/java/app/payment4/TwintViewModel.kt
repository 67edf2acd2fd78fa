/*
 * View model of a TWINT payment. Server calls run through a RequestRunner on viewModelScope, and
 * their failures reach handleError. handleError puts a dismissible authentication-failed message
 * on the inherited errorModelEvent; dismissing it hands the exception to ErrorResultHandler. Other
 * outcomes leave as single events the screen observes.
 */
package app.payment4

import androidx.lifecycle.viewModelScope
import app.common.FormattedText
import app.common.SingleEventLiveData
import app.payment2.DismissibleMessage
import ch.datatrans.payment.exception.TransactionException
import payment.PaymentRequest
import payment.ui.resources.StringResources
import payment.wallet.RequestRunner
import payment.wallet.WalletType
import payment.wallet.WalletViewModel

/**
 * The model of a TWINT payment: the server calls run through [txnState]; the code for the TWINT
 * app and the outcome go to [TwintPaymentFragment] as events.
 */
class TwintViewModel(transactionModel: PaymentRequest) : WalletViewModel(WalletType.TWINT, transactionModel) {

    /** The code the TWINT app is to pay with, or to register the payer with. */
    val payWithCodeEvent = SingleEventLiveData<String>()
    val registerEvent = SingleEventLiveData<String>()
    val finishedEvent = SingleEventLiveData<Unit>()
    val clearErrorEvent = SingleEventLiveData<Unit>()
    val transactionErrorEvent = SingleEventLiveData<TransactionException>()
    val retryEvent = SingleEventLiveData<Unit>()

    /** Runs the TWINT server calls; a failing one is shown through [handleError]. */
    val txnState = RequestRunner(viewModelScope, ::handleError)

    /** Shows the failure; dismissing it reports [exception] as the transaction's error. */
    fun handleError(exception: Exception) {
        // Every failure shows the same title and text. The exception itself is not shown; it is
        // passed on to ErrorResultHandler for the dismiss step.
        errorModelEvent.value = DismissibleMessage(
            StringResources.datatrans_sdk_error_title_payment,
            FormattedText(StringResources.datatrans_sdk_error_message_authentication_failed),
            ErrorResultHandler(this, exception)
        )
    }
}
