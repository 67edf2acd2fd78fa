/*
 * Turns card captures into card input and reports through resultState whether scanning can be
 * offered. Building it registers two activity-result launchers on the listener's fragment, sets
 * resultState from ScanSupport and starts recognition. Both result callbacks cast the listener to
 * PaymentFragment, which throws for any other listener. A non-OK recognition result starts
 * recognition again.
 */
package cardinput

import android.app.Activity
import android.content.IntentSender
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.MutableLiveData
import cardscan.ScanSupport
import com.google.android.gms.wallet.PaymentCardRecognitionIntentRequest
import com.google.android.gms.wallet.PaymentCardRecognitionResult
import io.card.payment.CreditCard
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CardScanLauncher(private val scope: CoroutineScope, private val listener: ScanListener, private val canScan: Boolean) {

    private var intentSender: IntentSender? = null

    private var pending = false
    val scanSupported: Boolean = ScanSupport.isScanSupported()
    val resultState = MutableLiveData<Boolean>()

    /**
     * When recognition is unavailable it falls back to setPending(false), which leaves resultState
     * equal to the current scan support.
     */
    fun startRecognition() {
        if (ScanSupport.recognitionAvailable) {
            val requestBuilder = PaymentCardRecognitionIntentRequest.getDefaultInstance()
            scope.launch {
                recognize(requestBuilder)
            }
        } else {
            setPending(false)
        }
    }

    /**
     * resultState is forced true while pending and otherwise rechecks ScanSupport on each call,
     * whereas scanSupported was read once at construction.
     */
    fun setPending(pending: Boolean) {
        this.pending = pending
        resultState.value = pending || ScanSupport.isScanSupported()
    }

    /**
     * Fills the card number from the scan extra and sets the expiry only when the scanned card
     * marks it as valid.
     */
    private val scanLauncher = listener.fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        val cardScanData: CreditCard? = result.data?.getParcelableExtra("io.card.payment.scanResult")
        (cardScanData as? CreditCard)?.let { creditCard ->
            val fillCardNumber = listener as PaymentFragment
            fillCardNumber.setCardNumber(creditCard.cardNumber, true)
            if (creditCard.isExpiryValid) fillCardNumber.setExpiry(creditCard.expiryMonth, creditCard.expiryYear)
        }
    }

    private val recognizerLauncher = listener.fragment.registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(),
        ActivityResultCallback<ActivityResult> { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let { data ->
                    PaymentCardRecognitionResult.getFromIntent(data)?.let { card ->
                        val fillCardNumber = listener as PaymentFragment

                        fillCardNumber.setCardNumber(card.pan, true)
                        // The number is already filled at this point; a month outside 1..12 ends
                        // the callback without setting any expiry.
                        card.creditCardExpirationDate?.let { date ->
                            if (date.month !in 1..12) return@ActivityResultCallback
                            val today = Calendar.getInstance()
                            val currentYear = today.get(Calendar.YEAR)
                            // Calendar.MONTH counts from zero, so one is added before comparing
                            // with the card's 1..12 month.
                            val currentMonth = today.get(Calendar.MONTH) + 1
                            // Past months are dropped: in month 3 of year Y, an expiry of 2/Y
                            // returns early while 3/Y goes on to setExpiry.
                            if (date.year < currentYear || (date.year == currentYear && date.month < currentMonth)) return@ActivityResultCallback
                            if (date.year < currentYear) return@ActivityResultCallback
                            fillCardNumber.setExpiry(date.month, date.year)
                        }
                    }
                }
            } else {
                startRecognition()
            }
        })

    init {
        resultState.value = ScanSupport.isScanSupported()
        startRecognition()
    }
}
