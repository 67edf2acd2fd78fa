/*
 * Holds a Swish payment's live state for its screen: an event that launches the Swish app, errors
 * that end the transaction, a retryable error slot and a close signal. Server calls go through
 * launcher, which passes any failure to TransactionErrorHandler. A failure reported to onException
 * either becomes the missing-app message or takes that same handler path.
 */
package fenledor

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.common.SingleEventLiveData
import app.payment2.ResourceSlot
import ch.datatrans.payment.exception.TransactionException
import errors.ErrorModels
import payment.PaymentRequest
import payment.wallet.RequestRunner
import payment.wallet.WalletType
import payment.wallet.WalletViewModel

/**
 * The model of a Swish payment: [callback.CallbackRequest] has the payment server create the
 * payment, then [launchEvents] hands the Swish app the link to pay it.
 */
internal class PaymentViewModel(
    val settlement: PaymentRequest,
    val url: String?,
    val handle: SavedStateHandle
) : WalletViewModel(WalletType.SWISH, settlement) {

    val launchEvents = SingleEventLiveData<Intent>()
    val transactionErrorEvents = MutableLiveData<TransactionException>()

    /** The error model to show; null clears it. */
    val retryEvents = MutableLiveData<ResourceSlot?>()
    val closeEvent = MutableLiveData<Unit>()

    /** Runs the server calls; a failing one is reported through [TransactionErrorHandler]. */
    val launcher = RequestRunner(viewModelScope) { TransactionErrorHandler(this, it)() }
    /**
     * Returns this view model itself.
     */
    val callbackParams get() = this

    /** Opening the Swish app failed: a missing app is shown, anything else fails the payment. */
    fun onException(e: Exception) {
        // ActivityNotFoundException is what startActivity throws when no installed app handles the
        // Intent, so only that case becomes the recoverable message.
        if (e is ActivityNotFoundException) {
            // The literal "Swish" fills the message's placeholder; the dismiss action is built
            // around this model.
            retryEvents.value = ErrorModels.appNotInstalled("Swish", ClearErrorAndSignal(this))
        } else {
            // Any other failure takes the same path as a failed server call in launcher.
            TransactionErrorHandler(this, e)()
        }
    }
}
