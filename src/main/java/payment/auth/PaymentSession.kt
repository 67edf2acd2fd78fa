/*
 * Runs one card's 3-D Secure step as a suspend call. authenticate starts a status fetch with
 * onStatus as its result callback, then suspends on outcome until something completes it:
 * continueTransaction completes it normally, while listener.onException and onCancelled complete
 * it with an exception that await rethrows. For an enrolled card, onStatus builds the ACS URL and
 * hands an ApiCallback to listener.setCallback, which publishes a WebProcess on the shared acsPage
 * that observe links to an activity's sheet.
 */
package payment.auth

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import app.datatrans.xml.HttpFormPayload
import app.payment2.TransactionViewModel
import ch.datatrans.payment.exception.BackendException
import ch.datatrans.payment.paymentmethods.CardExpiryDate
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CancellationException
import payment.PaymentRequest
import payment.web.ApiCallback
import payment.web.PaymentWebConfig
import payment.web.WebProcess
import sdk.PaymentSdk

/**
 * The 3-D Secure step of a card payment: the directory tells whether the card is enrolled; the
 * payer of an enrolled card confirms on the issuer's (ACS) page, which the sheet shows, and the
 * authorization then goes on under the enrolment's transaction id. [listener] shows that page and
 * hears a failure or a cancel.
 */
class PaymentSession(val state: PaymentRequest) {

    /** Shows the ACS page that reports to [setCallback]'s callback (null closes it); hears a failure or a cancel. */
    interface Listener {
        fun setCallback(callback: ApiCallback?)
        fun onException(e: Exception)
        fun onCancelled(state: PaymentRequest)
    }

    /**
     * Completes only once; later complete or completeExceptionally calls have no effect, so the
     * first success, failure or cancel decides how authenticate ends.
     */
    private val outcome = CompletableDeferred<Unit>()
    /**
     * Empty until onStatus sets it; setCallback reads it, so a non-null callback has to be set
     * after that.
     */
    private var acsUrl = ""

    val listener: Listener = object : Listener {
        override fun setCallback(callback: ApiCallback?) {
            // A null callback publishes null; a non-null one wraps the ACS URL, an empty body and
            // the request's method type, and the !! throws when the request has neither a saved
            // nor a selected method.
            acsPage.value = callback?.let { WebProcess(PaymentWebConfig(HttpFormPayload(acsUrl, ByteArray(0)), state.paymentMethodType!!, it)) }
        }

        override fun onException(e: Exception) {
            // authenticate's await then throws e.
            outcome.completeExceptionally(e)
        }

        override fun onCancelled(state: PaymentRequest) {
            // The page is cleared first, then authenticate's await throws the
            // CancellationException.
            setCallback(null)
            outcome.completeExceptionally(CancellationException("3-D Secure cancelled"))
        }
    }

    /** Runs the step for the state's saved card: returns when the authorization may go on, else throws. */
    suspend fun authenticate() {
        // onStatus is passed by reference for the status fetch to report through, and the fetch
        // runs inside ExecuteSuspendBlock with this session.
        ExecuteSuspendBlock(this) { ThreeDSecureStatusFetch(this, null, ::onStatus).fetch() }.execute()
        // Without this await, authenticate would return right after the fetch, before the payer
        // has acted on the ACS page.
        outcome.await()
    }

    /** A card not enrolled goes on at once; an enrolled one after its ACS page. */
    private fun onStatus(enrolled: Boolean) {
        // The !! throws a NullPointerException when authResponse was never set.
        val transactionId = state.authResponse!!
        // E.g. not enrolled, with authResponse "T1": state.transactionId becomes "T1" and
        // authenticate returns without showing a page.
        if (!enrolled) return continueTransaction(transactionId, null)
        // Set before setCallback below, because the listener reads acsUrl while building the
        // WebProcess; the id is appended as given, e.g. "?uppTransactionId=T1".
        acsUrl = PaymentSdk.paymentClient.endpoints.url("upp/acs").toString() + "?uppTransactionId=" + transactionId
        listener.setCallback(object : ApiCallback {
            // A cancel on the page goes to ContinueOrAbortCallback with false, under the same
            // transaction id.
            override fun onCancel() = ContinueOrAbortCallback(this@PaymentSession, transactionId)(false)

            // A BackendException that carries detail goes to AuthFailureWithDetails, one without
            // goes to AuthFailureNoDetails; a null message becomes an empty string.
            override fun onError(e: BackendException) = e.detail?.let { AuthFailureWithDetails(this@PaymentSession, e, e.message.orEmpty(), it)() }
                ?: AuthFailureNoDetails(this@PaymentSession, e, e.message.orEmpty())()

            // Any event from the page goes to ContinueOrAbortCallback with true; its arguments are
            // not passed on.
            override fun onEvent(getMetadataId: String?, parameters: Map<*, *>) = ContinueOrAbortCallback(this@PaymentSession, transactionId)(true)
        })
    }

    /** The authorization goes on under [enrollmentTransactionId] (the saved card keeps its own expiry date). */
    fun continueTransaction(enrollmentTransactionId: String, cardExpiryDate: CardExpiryDate?) {
        // acsPage is set to null first, so an activity that starts observing later does not get
        // the finished page replayed.
        listener.setCallback(null)
        // The authorization that follows runs under this id; for a card that is not enrolled, it
        // equals authResponse.
        state.transactionId = enrollmentTransactionId
        // Lets authenticate's await return; if the outcome has already failed, this call has no
        // effect.
        outcome.complete(Unit)
    }

    /** Runs [block]; what it throws ends the step through the listener. */
    suspend fun runSuspend(block: suspend () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            // Turns the exception into a failed outcome, so authenticate throws it from await
            // instead of from here.
            listener.onException(e)
        }
    }

    companion object {
        /**
         * A companion field, so one LiveData serves every session: whichever session publishes
         * last sets the page that every observing activity sees.
         */
        private val acsPage = MutableLiveData<WebProcess?>()

        /** Lets the sheet of [activity] show the ACS pages of its card payments. */
        fun observe(activity: FragmentActivity, sheet: TransactionViewModel) {
            // Observation follows the activity's lifecycle: values arrive only while it is
            // started, and the observer is removed when it is destroyed.
            acsPage.observe(activity) {
                // Null values, which mean a cleared page, are ignored here.
                if (it != null) {
                    // transactionData is set before webProcessRequests fires, so it already holds
                    // this page when the request is delivered.
                    sheet.transactionData = it
                    sheet.webProcessRequests.setValue(Unit)
                }
            }
        }
    }
}
