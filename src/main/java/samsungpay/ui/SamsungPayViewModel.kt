/*
 * Holds the payment request and the events the Samsung Pay screen observes. startWalletRequest
 * publishes the sheet info, built from the payment's merchant id, amount and currency.
 */
package samsungpay.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.SingleEventLiveData
import app.payment2.ResourceSlot
import ch.datatrans.payment.exception.TransactionException
import com.samsung.android.sdk.samsungpay.v2.payment.CustomSheetPaymentInfo
import kotlinx.coroutines.launch
import payment.PaymentRequest

/**
 * The model of a Samsung Pay payment: a second after it is made it asks for the Samsung Pay sheet
 * of this transaction; the sheet's outcome comes back through [SamsungPayResultCallback].
 */
class SamsungPayViewModel(val paymentRequest: PaymentRequest) : ViewModel() {

    val sheetInfoEvent = SingleEventLiveData<CustomSheetPaymentInfo>()
    val requestEvent = SingleEventLiveData<Unit>()
    val successEvent = SingleEventLiveData<Unit>()
    val exceptionEvent = SingleEventLiveData<TransactionException>()
    val errorSlotEvent = MutableLiveData<ResourceSlot?>()

    init {
        // Launched in viewModelScope, which is cancelled when the model is cleared.
        viewModelScope.launch { StartWalletAfterDelay(this@SamsungPayViewModel) }
    }

    fun startWalletRequest() {
        // Requires a payment on the request; if it is null this throws before any sheet info is
        // sent.
        val payment = paymentRequest.payment!!
        sheetInfoEvent.setValue(CustomSheetPaymentInfo(payment.merchantId, AmountFractionLambda(this)(), payment.currency))
    }
}
