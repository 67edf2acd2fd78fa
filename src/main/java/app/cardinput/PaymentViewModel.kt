/*
 * pay runs on viewModelScope. Without a saved method, it first fetches an alias for the typed card
 * off the main thread, wraps the alias in a SavedCard and stores the card back on the request,
 * then authorizes with that method. isLoading is set true before the coroutine starts and false on
 * success or on a generic failure. A PaymentException goes to ShowErrorHandler. Any other
 * exception becomes an AuthorizationException, which reaches result only when the user dismisses
 * its dialog.
 */
package app.cardinput

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.ErrorContext
import app.authorization.AuthorizationViewModel
import app.common.SingleEventLiveData
import app.datatrans.xml.CardAliasCall
import app.datatrans.xml.PaymentException
import app.payment2.DismissibleMessage
import app.payment2.ResourceSlot
import ch.datatrans.payment.exception.AuthorizationException
import ch.datatrans.payment.exception.BackendException
import ch.datatrans.payment.paymentmethods.Card
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ch.datatrans.payment.paymentmethods.SavedCard
import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import kotlinx.coroutines.launch
import payment.PaymentRequest
import payment.ui.resources.StringResources
import sdk.PaymentSdk

/**
 * The card form's model: gets the entered card's alias from the alias gateway, then has the
 * authorization model authorize the transaction with it (or with the saved method the app handed over). [result] carries the
 * saved method on success, the AuthorizationException once its dialog is dismissed.
 */
class PaymentViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Lazy, so the authorization model is built only when pay first authorizes.
     */
    private val authorization by lazy { AuthorizationViewModel(getApplication()) }

    val errorMessage = MutableLiveData<ResourceSlot?>()
    val isLoading = MutableLiveData<Boolean>()
    /**
     * Holds either the SavedPaymentMethod that was used or an AuthorizationException, so observers
     * must check the type.
     */
    val result = SingleEventLiveData<Any>()

    /** Any other failure: the generic message, dismissed back to the form. */
    fun handleError() {
        errorMessage.value = DismissibleMessage(StringResources.datatrans_sdk_error_title_generic,
            StringResources.datatrans_sdk_error_message_generic, DismissErrorAction(this))
    }

    /** Pays (or registers) with the card entered, of the given brand, or with the model's saved method. */
    fun pay(model: PaymentRequest, card: Card?, brand: PaymentMethodType?) {
        isLoading.value = true
        viewModelScope.launch {
            try {
                val client = PaymentSdk.paymentClient
                // A request with no payment throws here, and the generic catch below handles it.
                val payment = model.payment!!
                var method: SavedPaymentMethod? = model.savedPaymentMethod
                if (method == null) {
                    // card must be non-null on this path; without a saved method or a card, the
                    // NullPointerException is handled like any other failure.
                    val alias = client.execute(CardAliasCall(client, payment.merchantId, card!!,
                        LinkedHashMap(model.options.merchantProperties)), "Unable to request the card alias.")
                    model.card = card
                    // The alias reply's transaction id replaces the stored one only when the reply
                    // has one.
                    model.transactionId = alias.transactionId ?: model.transactionId
                    method = SavedCard(brand, alias.aliasCC, card.expiryDate, alias.maskedCC, null)
                }
                model.selectSavedMethod(method)
                authorization.authorize(model)
                isLoading.value = false
                result.setValue(method)
            } catch (e: PaymentException) {
                // PaymentException is caught first, so it never takes the AuthorizationException
                // path below.
                ShowErrorHandler(this@PaymentViewModel)(e, ErrorContext)
            } catch (e: Exception) {
                isLoading.value = false
                // Prefers the server's id from a BackendException; otherwise it uses the request's
                // id, which the alias step may already have updated.
                val transactionId = (e as? BackendException)?.transactionId ?: model.transactionId
                // The brand falls back to the brand argument when the request has no method type.
                val error = AuthorizationException(e, model.paymentMethodType ?: brand, transactionId)
                errorMessage.value = DismissibleMessage(
                    if (model.isRegistration) StringResources.datatrans_sdk_error_title_registration_failed
                    else StringResources.datatrans_sdk_error_title_payment,
                    StringResources.datatrans_sdk_error_message_authorize_failed,
                ) {
                    // Clearing the message hides the dialog before the error is delivered.
                    errorMessage.value = null
                    result.setValue(error)
                }
            }
        }
    }
}
