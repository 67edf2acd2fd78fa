/*
 * Bridges the Samsung Pay step of a payment flow between its own SamsungPayViewModel and two
 * activity-scoped view models. In onCreate it observes five events, with the fragment as lifecycle
 * owner. Sheet info starts the Samsung Pay custom sheet through a PaymentManager. Request and
 * exception events go to the wallet view model. A success event asks the transaction view model to
 * retry, and error slots either close or clear errors there.
 */
package samsungpay.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import ch.datatrans.payment.api.TransactionRegistry
import ch.datatrans.payment.exception.TransactionException
import com.samsung.android.sdk.samsungpay.v2.payment.CustomSheetPaymentInfo
import com.samsung.android.sdk.samsungpay.v2.payment.PaymentManager
import app.payment2.ResourceSlot
import app.payment2.TransactionViewModel
import payment.wallet.WalletViewModel

class SamsungPayFragment : Fragment() {

    private val authViewModel: TransactionViewModel by activityViewModels()
    private val walletViewModel: WalletViewModel by activityViewModels()
    private val transactionViewModel: SamsungPayViewModel by viewModels {
        // Makes sure the shared wallet view model exists before this one is created.
        walletViewModel
        // The view model is built from the payment request held by TransactionRegistry at first
        // access, so that request must already be set when this view model is first used.
        SamsungPayViewModelFactory(TransactionRegistry.transactionModel.paymentRequest())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeViewModel()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Posts null to the wallet's finish event asynchronously, through postValue, once the host
        // activity is created.
        walletViewModel.finishEvent.postValue(null)
    }

    private fun observeViewModel() {
        transactionViewModel.sheetInfoEvent.observe(
            this,
            { info ->
                onSheetPaymentInfo(info)
            }
        )
        transactionViewModel.requestEvent.observe(
            this,
            {
                val result = it
                onPaymentRequested(result)
            }
        )
        transactionViewModel.successEvent.observe(
            this,
            {
                val result = it
                onSetupComplete(result)
            }
        )
        transactionViewModel.exceptionEvent.observe(
            this,
            { exception ->
                onTransactionException(exception)
            }
        )
        transactionViewModel.errorSlotEvent.observe(
            this,
            {
                val resourceSlot = it
                onErrorChanged(resourceSlot)
            }
        )
    }

    private fun onErrorChanged(resourceSlot: ResourceSlot?) {
        // A non-null slot closes the flow with that slot. Null, as sent by the success and error
        // lambdas, clears the error instead.
        if (resourceSlot != null) {
            authViewModel.closeEvent.setValue(resourceSlot)
        } else {
            authViewModel.clearError()
        }
    }

    /**
     * Starts the Samsung Pay custom payment sheet.
     */
    private fun onSheetPaymentInfo(sheetInfo: CustomSheetPaymentInfo) {
        val request = transactionViewModel.paymentRequest
        val userOptions = request.options
        // samsungPayConfig must be present in the options, or the !! throws.
        val pi = userOptions
            .samsungPayConfig!!.createPartnerInfo(userOptions.partnerName)

        // A new PaymentManager is built for each sheet event and passed to the result callback
        // along with the fragment.
        val p2 = PaymentManager(requireContext(), pi)

        p2.startInAppPayWithCustomSheet(
            sheetInfo,
            SamsungPayResultCallback(this@SamsungPayFragment, p2)
        )
    }

    private fun onPaymentRequested(result: Unit) {
        walletViewModel.triggerPaymentRequest(transactionViewModel.paymentRequest)
    }

    private fun onSetupComplete(result: Unit) {
        authViewModel.requestRetry()
    }

    private fun onTransactionException(transactionException: TransactionException) {
        walletViewModel.reportException(
            transactionViewModel.paymentRequest,
            transactionException
        )
    }
}
