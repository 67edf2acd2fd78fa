/*
 * Holds a wallet payment's outcome and the web page, error and event streams that the sheet and
 * screens observe. Typed instances write their wallet type and transaction into PaymentSession
 * when created. The shared untyped instance gets outcomes through finishTransaction and
 * failTransaction, which both set state. It also gets them through bindViewModel, which wraps a
 * screen model's ApiCallback so that the web page's result also lands in state.
 */
package payment.wallet

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.SingleEventLiveData
import app.payment2.ResourceSlot
import ch.datatrans.payment.exception.AuthenticationException
import ch.datatrans.payment.exception.BackendException
import ch.datatrans.payment.exception.TransactionException
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import payment.PaymentRequest
import payment.web.ApiCallback

/**
 * The model of a wallet payment. A wallet screen's own model extends it with its wallet type and
 * transaction, which become the [PaymentSession]'s. The payment sheet shares one without a type
 * (activity-scoped): the wallet screens report the outcome of their payment to it, and the sheet
 * ends the transaction with it.
 */
open class WalletViewModel(val walletType: WalletType? = null, val transactionModel: PaymentRequest? = null) : ViewModel() {

    init {
        // Only typed models touch PaymentSession; each new typed model replaces the session's
        // wallet type and settlement.
        if (walletType != null) {
            PaymentSession.setWalletType(walletType)
            PaymentSession.settlement = transactionModel
        }
    }

    /** The outcome for the sheet: the paid transaction, or the [TransactionException]; null while none. */
    val state = MutableLiveData<Any?>()
    /**
     * state holds either a PaymentRequest or a TransactionException, so observers must check the
     * type before using it.
     */
    val finishEvent get() = state

    /** A web page the sheet is to show for the payment, and who hears how it ends; null shows none. */
    val iFrameURL = MutableLiveData<String?>()
    /**
     * WalletScreens.observe reads this when iFrameURL changes, so it must be set before the URL.
     */
    var webCallback: ApiCallback? = null

    /** The error model the sheet is to show; null clears it. */
    val errorModelEvent = MutableLiveData<ResourceSlot?>()
    val dismissibleMessage get() = errorModelEvent

    /** The failure of the wallet payment, for the screen to report. */
    val errorEvent = SingleEventLiveData<TransactionException>()
    val technicalError get() = errorEvent

    /** The payer cancelled (null) or dismissed an error (Unit). */
    val cancelEvent = SingleEventLiveData<Unit?>()
    val succeededEvent = SingleEventLiveData<Unit?>()
    val transactionModelEvent = SingleEventLiveData<String?>()
    val authorizeResult = MutableLiveData<Any?>()

    /**
     * The sheet shows the web page of [viewModel], which hears how it ends; the page's success
     * pays its transaction, its error fails it.
     */
    fun bindViewModel(viewModel: WalletViewModel) {
        // Preconditions: viewModel has a transactionModel and implements ApiCallback. Otherwise
        // the !! or the cast throws before anything is bound.
        val model = viewModel.transactionModel!!
        val callback = viewModel as ApiCallback
        webCallback = object : ApiCallback {
            // A cancel is only forwarded to the screen; state is left unchanged.
            override fun onCancel() = callback.onCancel()

            override fun onError(e: BackendException) {
                callback.onError(e)
                // The screen hears the error first. Then the shared state gets an
                // AuthenticationException carrying the backend error, the wallet's method type and
                // the error's transaction id.
                failTransaction(model, AuthenticationException(e, PaymentMethodType.fromIdentifier(viewModel.walletType?.name), e.transactionId))
            }

            override fun onEvent(getMetadataId: String?, parameters: Map<*, *>) {
                callback.onEvent(getMetadataId, parameters)
                // Any event from the page counts as success and pays the screen's transaction.
                finishTransaction(model)
            }
        }
        // Copies the screen's current URL once; later changes of the screen's iFrameURL are not
        // followed. It is assigned after webCallback so the observer sees both.
        iFrameURL.value = viewModel.iFrameURL.value
    }

    /** The wallet has paid [model]. */
    fun finishTransaction(model: PaymentRequest) {
        // Assigning value directly requires the main thread; a later call replaces the earlier
        // outcome.
        state.value = model
    }

    /**
     * Alternate names, all reaching finishTransaction.
     */
    fun onTransactionSuccess(model: PaymentRequest) = finishTransaction(model)
    fun handleTransactionSucceeded(model: PaymentRequest) = finishTransaction(model)
    fun onSuccess(model: PaymentRequest) = finishTransaction(model)
    fun triggerPaymentRequest(model: PaymentRequest) = finishTransaction(model)

    /** The wallet payment of [model] failed with [exception]. */
    fun failTransaction(model: PaymentRequest, exception: TransactionException) {
        // Only the exception is stored; model is not part of the outcome.
        state.value = exception
    }

    /**
     * Alternate names, all reaching failTransaction.
     */
    fun finishWithError(model: PaymentRequest, exception: TransactionException) = failTransaction(model, exception)
    fun handleTransactionError(model: PaymentRequest, exception: TransactionException) = failTransaction(model, exception)
    fun onError(model: PaymentRequest, exception: TransactionException) = failTransaction(model, exception)
    fun onTransactionError(model: PaymentRequest, exception: TransactionException) = failTransaction(model, exception)
    fun reportException(model: PaymentRequest, exception: TransactionException) = failTransaction(model, exception)
}
