/*
 * Hosts the PayPal payment step: it builds a PayPalViewModel from the session and, on first
 * creation, either requests an alias or triggers pairing collection. Each view-model event is then
 * relayed to the shared transaction view model or presenter. Metadata and pairing events run
 * device metadata collection, and the pairing handler stores a non-empty result as the
 * settlement's pairingId before signalling success. The sheet is shown once the activity is
 * created and hidden on destroy.
 */
package paypal.flow

import android.os.Bundle
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.viewModelScope
import app.payment2.ResourceSlot as ErrorModel
import ch.datatrans.payment.api.TransactionRegistry
import ch.datatrans.payment.exception.TransactionException
import kotlinx.coroutines.launch
import payment.wallet.WalletFragment as PaymentFragment
import payment.wallet.PaymentSession
import payment.wallet.WalletType

class PayPalFragment : PaymentFragment() {
  /**
   * Scoped to this fragment's own ViewModelStore and built by createViewModelFactory on first
   * access.
   */
  private val viewModel: PayPalViewModel by createViewModelLazy(
    PayPalViewModel::class,
    storeProducer = { viewModelStore },
    factoryProducer = { createViewModelFactory() }
  )

  override fun onDestroy() {
    super.onDestroy()
    // Undoes the setSheetVisible(true) made in onActivityCreated.
    transactionViewModel().setSheetVisible(false)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    this.transactionViewModel().setSheetVisible(true)

    this.observeViewModel()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Runs only on a fresh start, not on restore, and only while the settlement has no metadataId;
    // a null settlement passes this check but then throws at the !! below.
    if (savedInstanceState == null) {
      if (PaymentSession.settlement?.metadataId == null) {
        val payPal = viewModel
        // Without an alias the view model requests one in its scope; with one, pairing collection
        // is triggered directly.
        if (PaymentSession.settlement!!.aliasId == null) {
          payPal.viewModelScope.launch { payPal.requestAlias() }
        } else {
          payPal.pairingIdEvent.setValue(null)
        }
      }
    }
  }

  /**
   * Uses the session settlement only when the active wallet is PayPal; otherwise it converts the
   * registry's transaction model to a payment request.
   */
  private fun createViewModelFactory(): PayPalViewModelFactory =
    PayPalViewModelFactory(PaymentSession.settlement.takeIf { PaymentSession.walletType == WalletType.PAY_PAL } ?: TransactionRegistry.transactionModel.toPaymentRequest())

  private fun observeViewModel() {
    this.viewModel.metadataIdEvent.observe(this) { onMetadataIdReceived(it) }
    this.viewModel.pairingIdEvent.observe(this) { onPairingIdReceived(it) }
    this.viewModel.transactionModelEvent.observe(this) { onTransactionModelChanged(it) }
    this.viewModel.succeededEvent.observe(this) { onTransactionSucceeded(it) }
    this.viewModel.cancelEvent.observe(this) { onCancelRequested(it) }
    this.viewModel.errorEvent.observe(this) { onTransactionError(it) }
    this.viewModel.errorModelEvent.observe(this) { onErrorModelReceived(it) }
  }

  private fun onMetadataIdReceived(getMetadataId: String?) {
    DeviceMetadataUtils.collectDeviceMetadata(requireContext(), getMetadataId)
  }

  private fun onPairingIdReceived(unit: Unit?) {
    // An empty or failed collection leaves pairingId unchanged, and success is signalled either
    // way.
    DeviceMetadataUtils.collectDeviceMetadata(requireContext(), null)?.takeIf(CharSequence::isNotEmpty)?.let { PaymentSession.settlement!!.pairingId = it }
    viewModel.succeededEvent.setValue(null)
  }

  private fun onErrorModelReceived(it: ErrorModel?) {
    if (it != null) {
      transactionViewModel().closeEvent.setValue(it)
    } else {
      transactionViewModel().clearError()
    }
  }

  private fun onTransactionModelChanged(id: String?) {
    // Makes the settlement the registry's current transaction model before the presenter is bound.
    TransactionRegistry.transactionModel = PaymentSession.settlement!!
    transactionPresenter().bindViewModel(viewModel)
  }

  private fun onTransactionSucceeded(unit: Unit?) {
    transactionPresenter().handleTransactionSucceeded(PaymentSession.settlement!!)
  }

  private fun onCancelRequested(unit: Unit?) {
    transactionViewModel().requestRetry()
  }

  private fun onTransactionError(exception: TransactionException) {
    transactionPresenter().handleTransactionError(PaymentSession.settlement!!, exception)
  }
}
