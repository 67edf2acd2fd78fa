/*
 * Runs the Google Pay flow inside a WalletFragment. On first creation it starts the view model's
 * wallet request. Once the activity exists it observes the view model's streams. Launch events
 * open the Google Pay sheet through AutoResolveHelper with request code 3333, and the matching
 * activity result goes back to the view model in a coroutine. The other observers pass success,
 * errors, retries, sheet visibility and web processes on to transactionController and
 * transactionViewModel.
 */
package app.googlepay

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import ch.datatrans.payment.api.TransactionRegistry
import ch.datatrans.payment.exception.TransactionException
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import payment.web.WebProcess
import kotlinx.coroutines.launch
import app.payment2.ResourceSlot
import payment.wallet.PaymentSession
import payment.wallet.WalletFragment
import payment.wallet.WalletType

class GooglePayFragment : WalletFragment() {

    /**
     * Uses the session settlement only when the session's wallet type is GOOGLE_PAY and it is
     * non-null; otherwise it falls back to the registry's current settlement.
     */
    private val viewModel by viewModels<GooglePayViewModel>(
        factoryProducer = {
            val settlement = when (PaymentSession.walletType) {
                WalletType.GOOGLE_PAY -> PaymentSession.settlement
                else -> null
            } ?: TransactionRegistry.transactionModel.currentSettlement()

            TransactionViewModelFactory(settlement)
        }
    )

    private fun onRetryRequested() {
        transactionViewModel.requestRetry()
    }

    private fun observeViewModel() {
        viewModel.apply {
            launchEvents.observe(this@GooglePayFragment) {
                onLaunchGooglePay(it)
            }
            paymentSuccess.observe(this@GooglePayFragment) {
                onPaymentSuccess()
            }
            retryRequests.observe(this@GooglePayFragment) {
                onRetryRequested()
            }
            errorEvents.observe(this@GooglePayFragment) {
                onPaymentError(it)
            }
            resultErrors.observe(this@GooglePayFragment) {
                onErrorChanged(it)
            }
            progressVisibility.observe(this@GooglePayFragment) {
                onProgressVisibilityChanged(it)
            }
            webProcessEvents.observe(this@GooglePayFragment) {
                onWebProcessReady(it)
            }
        }
    }

    private fun onLaunchGooglePay(request: PaymentDataRequest) {
        // A session settlement must exist here. Its testing flag picks the test or production
        // Wallet environment.
        val settlement = PaymentSession.settlement!!
        val options = Wallet.WalletOptions.Builder()
            .setEnvironment(
                if (settlement.options.isTesting) {
                    WalletConstants.ENVIRONMENT_TEST
                } else {
                    WalletConstants.ENVIRONMENT_PRODUCTION
                }
            )
            .build()

        val client = Wallet.getPaymentsClient(requireContext(), options)
        val future = client.loadPaymentData(request)

        // The payment sheet's result goes to the activity with request code LAUNCH_GOOGLE_PAY, and
        // onActivityResult below handles that code.
        AutoResolveHelper.resolveTask(
            future,
            requireActivity(),
            LAUNCH_GOOGLE_PAY
        )
    }

    private fun onWebProcessReady(process: WebProcess) {
        // The sheet is made visible before the process is stored and webProcessRequests is
        // signalled.
        transactionViewModel.setSheetVisible(true)
        with(transactionViewModel) {
            transactionData = process
            webProcessRequests.setValue(Unit)
        }
    }

    private fun onPaymentSuccess() {
        transactionController.onTransactionSuccess(PaymentSession.settlement!!)
    }

    private fun onProgressVisibilityChanged(visible: Boolean) {
        transactionViewModel.setSheetVisible(visible)
    }

    /**
     * A null error clears the shown error; a non-null one is sent as a close event.
     */
    private fun onErrorChanged(error: ResourceSlot?) {
        if (error != null) {
            transactionViewModel.closeEvent.setValue(error)
        } else {
            transactionViewModel.clearError()
        }
    }

    private fun onPaymentError(exception: TransactionException) {
        transactionController.onTransactionError(PaymentSession.settlement!!, exception)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resets the controller state before a new request can start; postValue applies the reset
        // asynchronously.
        transactionController.state.postValue(null)

        // Only start on first creation and when no transaction id is known yet.
        if (savedInstanceState == null && PaymentSession.settlement?.paymentId == null) {
            viewModel.startWalletRequest()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers are registered here, after onCreate may already have started the wallet
        // request.
        observeViewModel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // handleActivityResult is a suspend call, so it runs in lifecycleScope and is
            // cancelled when the fragment's lifecycle is destroyed; other request codes go to the
            // superclass.
            LAUNCH_GOOGLE_PAY -> lifecycleScope.launch {
                viewModel.handleActivityResult(resultCode, data)
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private companion object {
        /**
         * Request code that matches the Google Pay result in onActivityResult.
         */
        const val LAUNCH_GOOGLE_PAY = 3333
    }
}
