/*
 * Hosts the TWINT step of a wallet payment. onCreate subscribes to TwintViewModel events and
 * forwards them to the TWINT SDK object, the wallet view model and the transaction view model.
 * onActivityCreated then creates that SDK object with a result callback. On a fresh start without
 * a transaction id, it starts or resumes a TWINT transaction through the view model's txnState.
 * SDK results become view model events, and PaymentSession.settlement is shared state that must be
 * set for nearly every path.
 */
package app.payment4

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import ch.datatrans.payment.api.TransactionRegistry
import ch.datatrans.payment.exception.TechnicalException
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ch.twint.payment.sdk.Twint
import ch.twint.payment.sdk.TwintPayResult
import errors.ErrorModels as ErrorModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import payment.PaymentRequest
import payment.requests.TwintStartAction
import payment.requests.TwintStartRequest
import payment.wallet.PaymentSession
import payment.wallet.WalletFragment
import payment.wallet.WalletType

internal class TwintPaymentFragment : WalletFragment() {
    /**
     * Assigned in onActivityCreated, which runs after onCreate. The observers use it only when
     * their events fire, so those events must not arrive earlier.
     */
    lateinit var twint: Twint

    /**
     * Initializes [TwintViewModel] with a param of the current payment
     */
    val viewModel: TwintViewModel by viewModels(
        ownerProducer = { this },
        factoryProducer = {
            val settlement: PaymentRequest? =
                if (PaymentSession.walletType == WalletType.TWINT) PaymentSession.settlement
                else null
            TwintViewModelProviderFactory(
                settlement ?: TransactionRegistry.transactionModel.toPaymentRequest()
            )
        }
    )

    /**
     * Turns off the loading state that onActivityCreated switches on when it starts a TWINT flow.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        transactionViewModel.setLoading(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are added here, before any request starts, and they are bound to the
        // fragment's lifecycle rather than its view's.
        observeViewModel()
    }

    /**
     * Subscribes to necessary view model events
     */
    fun observeViewModel() {
        viewModel.payWithCodeEvent.observe(this) { code ->
            twint.payWithCode(code)
        }
        viewModel.registerEvent.observe(this) { code ->
            twint.registerForUOF(code)
        }
        // This observer and the transaction error observer both need PaymentSession.settlement to
        // be non-null, or the !! throws.
        viewModel.finishedEvent.observe(this) {
            val safeSettlement: PaymentRequest = PaymentSession.settlement!!
            walletViewModel.finishTransaction(safeSettlement)
        }
        viewModel.clearErrorEvent.observe(this) {
            // postValue queues the null for the main thread instead of setting it immediately.
            walletViewModel.errorEvent.postValue(null)
        }
        viewModel.transactionErrorEvent.observe(this) { exception ->
            val safeSettlement: PaymentRequest = PaymentSession.settlement!!
            walletViewModel.failTransaction(safeSettlement, exception)
        }
        // A null model, as set by the error-clearing actions, clears the transaction error. A
        // non-null model is passed on as the close event.
        viewModel.errorModelEvent.observe(this) { errorModel ->
            if (errorModel != null) transactionViewModel.closeEvent.setValue(errorModel)
            else transactionViewModel.clearError()
        }
        viewModel.retryEvent.observe(this) {
            transactionViewModel.requestRetry()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // registering with lifecycle-aware component responsible for processing Twint callbacks
        twint = Twint(
            requireActivity().activityResultRegistry,
            savedStateRegistry,
            lifecycle
        ) { result ->
            when (result) {
                // Without authorizationData the wallet transaction finishes at once. Otherwise the
                // payment is confirmed through txnState with isConfirmation set.
                TwintPayResult.TW_B_SUCCESS -> {
                    val safeSettlement: PaymentRequest = PaymentSession.settlement!!
                    if (safeSettlement.authorizationData == null) {
                        viewModel.finishedEvent.setValue(Unit)
                    } else {
                        viewModel.txnState.execute(
                            isConfirmation = true,
                            action = TwintConfirmRequest(viewModel)
                        )
                    }
                }
                TwintPayResult.TW_B_ERROR -> {
                    // The error request runs on the IO dispatcher inside viewModelScope, so it
                    // belongs to the view model rather than this callback.
                    viewModel.viewModelScope.launch(Dispatchers.IO, block = TwintErrorRequest(viewModel))
                }
                TwintPayResult.TW_B_APP_NOT_INSTALLED -> {
                    val context = requireContext()
                    val localizedTitle =
                        PaymentMethodType.TWINT.title.resolve(context)
                    // Emitting this model reaches the errorModelEvent observer, which closes with
                    // it.
                    viewModel.errorModelEvent.setValue(
                        ErrorModelFactory.create(
                            localizedTitle,
                            AppNotInstalledAction(viewModel, localizedTitle)
                        )
                    )
                }
                else -> {
                    // Any other result becomes a TechnicalException carrying the result's ordinal.
                    val exception = TechnicalException(
                        "Invalid TWINT error. Error code: ${result.ordinal}",
                        null,
                        PaymentMethodType.TWINT,
                        PaymentSession.settlement!!.transactionId
                    )
                    viewModel.handleError(exception)
                }
            }
        }

        // A new flow starts only on a fresh creation with no transaction id yet. A restored
        // fragment just re-registers the SDK callback.
        if (savedInstanceState == null && PaymentSession.settlement?.transactionId == null) {
            transactionViewModel.setLoading(true)
            // Without authorizationData, a new TWINT transaction is started from the session
            // payment and options. With it, TwintResumeRequest is executed instead.
            if (PaymentSession.settlement!!.authorizationData == null) {
                val startRequest = TwintStartRequest(
                    txnState = viewModel.txnState,
                    twintViewModel = viewModel,
                    paymentRequest = PaymentSession.settlement!!.payment!!,
                    updatedPaymentOptions = PaymentSession.settlement!!.options,
                    paymentMethodType = PaymentMethodType.TWINT
                )
                startRequest.txnState.execute(
                    isConfirmation = false,
                    action = TwintStartAction(startRequest)
                )
                return
            }
            viewModel.txnState.execute(
                isConfirmation = false,
                action = TwintResumeRequest(viewModel)
            )
            return
        }
        // An existing transaction id means no new TWINT flow is started; on a fresh creation the
        // wallet transaction is finished directly, while a restored fragment waits for the TWINT result.
        if (savedInstanceState == null && PaymentSession.settlement?.transactionId != null) {
            walletViewModel.finishTransaction(PaymentSession.settlement!!)
        }
    }
}
