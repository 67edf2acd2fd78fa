/*
 * View model for a MobilePay payment. It keeps the PaymentRequest and a SavedStateHandle, and
 * exposes LiveData for the redirect URL, errors, completion and the error dialog. Other classes
 * set and observe these.
 */
package app.mobilepay

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.payment2.ResourceSlot
import ch.datatrans.payment.exception.TransactionException
import payment.PaymentRequest
import payment.wallet.RequestRunner
import payment.wallet.WalletType
import payment.wallet.WalletViewModel

/**
 * The model of a MobilePay payment: [transaction.CreateTransactionTask] has the payment server
 * create the transaction; its [redirectUrl] opens the MobilePay app through the relay activity.
 */
internal class ServiceRequestBody(val settlement: PaymentRequest, val handle: SavedStateHandle) :
    WalletViewModel(WalletType.MOBILE_PAY, settlement) {

    /**
     * Created with no value; the String? type lets it hold null.
     */
    val redirectUrl = MutableLiveData<String?>()
    val errorSignal = MutableLiveData<TransactionException>()
    val processCompletion = MutableLiveData<Unit>()

    /** The error model to show; null clears it. */
    val closeEvent = MutableLiveData<ResourceSlot?>()

    /** Runs the server calls; a failing one is reported through [ExceptionHandler]. */
    val requestRunner = RequestRunner(viewModelScope) { ExceptionHandler(this, it)() }
    /**
     * Returns the model itself, so code asking for the create action works on this same instance.
     */
    val createTransactionAction get() = this
}
