/*
 * Drives a Google Pay payment in two steps. startWalletRequest turns the transaction's Google Pay
 * configuration and payment into a PaymentDataRequest and emits it so the sheet can open.
 * handleActivityResult takes the sheet's result, sends the token to the payment server, and stores
 * the returned transaction id on the shared PaymentRequest. Outcomes leave as LiveData values or
 * through PaymentErrorAction and AuthErrorAction.
 */
package app.googlepay

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import app.common.SingleEventLiveData
import app.datatrans.xml.WalletTransactionCall
import app.payment2.ResourceSlot
import ch.datatrans.payment.exception.GooglePayTransactionException
import ch.datatrans.payment.exception.TransactionException
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import client.PaymentClientProvider
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import payment.PaymentRequest
import payment.wallet.WalletType
import payment.wallet.WalletViewModel
import payment.web.WebProcess

/**
 * The model of a Google Pay payment: builds the request for the Google Pay sheet and sends the
 * payment data it returns to the payment server.
 */
class GooglePayViewModel(private val settlement: PaymentRequest) : WalletViewModel(WalletType.GOOGLE_PAY, settlement) {

    val launchEvents = SingleEventLiveData<PaymentDataRequest>()
    val paymentSuccess = SingleEventLiveData<Unit>()
    val retryRequests = SingleEventLiveData<Unit>()
    val errorEvents = SingleEventLiveData<TransactionException>()
    val resultErrors = MutableLiveData<ResourceSlot?>()
    val progressVisibility = MutableLiveData<Boolean>()
    val webProcessEvents = SingleEventLiveData<WebProcess>()

    /** Asks the fragment to open the Google Pay sheet for this transaction. */
    fun startWalletRequest() {
        // Both !! operators throw NullPointerException when the options have no Google Pay
        // configuration or the request has no payment.
        val config = settlement.options.googlePayConfig!!
        val request = GooglePayRequestBuilder(config).buildPaymentDataRequest(settlement.payment!!)
        // The builder's JSON is rendered to text, then parsed by the Google Pay library into its
        // own request type.
        launchEvents.setValue(PaymentDataRequest.fromJson(request.toString()))
    }

    /**
     * The sheet's result: paid data goes to the payment server; a cancel returns to the method
     * selection; anything else fails the payment.
     */
    suspend fun handleActivityResult(resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                // No intent, or an intent without payment data, gives null and ends the payment as
                // an error before any server call.
                val token = data?.let { PaymentData.getFromIntent(it) }?.toJson()
                if (token == null) {
                    PaymentErrorAction(this, GooglePayTransactionException("Google Pay returned no payment data."))()
                    return
                }
                // Progress shows only once a token exists. The finally block hides it after
                // success and failure alike.
                progressVisibility.setValue(true)
                try {
                    val client = PaymentClientProvider.get()
                    val result = client.execute(
                        WalletTransactionCall(client, token, settlement.payment!!, PaymentMethodType.GOOGLE_PAY),
                        "Unable to send the Google Pay payment."
                    )
                    // The id is stored on the shared request before paymentSuccess fires, so
                    // observers reacting to the event read the new transactionId.
                    settlement.transactionId = result.transactionId
                    paymentSuccess.setValue(Unit)
                } catch (e: Exception) {
                    AuthErrorAction(this, e)()
                } finally {
                    progressVisibility.setValue(false)
                }
            }
            // Only RESULT_CANCELED leads here; any other code, such as 1, fails with "Google Pay
            // failed with result 1."
            Activity.RESULT_CANCELED -> retryRequests.setValue(Unit)
            else -> PaymentErrorAction(this, GooglePayTransactionException("Google Pay failed with result $resultCode."))()
        }
    }
}
