package paypal.flow

import app.common.SingleEventLiveData
import ch.datatrans.payment.exception.BackendException
import payment.wallet.WalletType
import payment.wallet.WalletViewModel
import payment.web.ApiCallback
import payment.PaymentRequest as TransactionModel

class PayPalViewModel(transactionModel: TransactionModel) : WalletViewModel(WalletType.PAY_PAL, transactionModel), ApiCallback {
  /** Emits the metadata ID to collect device metadata with. */
  val metadataIdEvent = SingleEventLiveData<String>()
  /** Emits when the pairing ID for this transaction should be collected. */
  val pairingIdEvent = SingleEventLiveData<Unit?>()

  override fun onCancel() {
    // Cancel passes null to cancelEvent. The fragment's observer then requests a retry.
    cancelEvent.setValue(null)
  }

  /**
   * Backend errors and API events are deliberately ignored by this view model.
   */
  override fun onError(e: BackendException) = Unit

  override fun onEvent(getMetadataId: String?, parameters: Map<*, *>) = Unit
}
