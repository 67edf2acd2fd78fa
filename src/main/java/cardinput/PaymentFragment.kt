/*
 * The card entry screen of the payment sheet. It reads the transaction from TransactionRegistry to
 * label the button and cleans up the typed fields on submit. A card that passes is handed to the
 * view model shared with the host activity; invalid input only shows an error line.
 */
package cardinput

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.binranges.BinRangesRepository
import app.cardinput.CardBrandInfo
import app.cardinput.IsSubmitEnabled
import app.cardinput.PaymentViewModel
import app.cardinput.SubmitState
import ch.datatrans.payment.api.TransactionRegistry
import ch.datatrans.payment.paymentmethods.Card
import ch.datatrans.payment.paymentmethods.CardExpiryDate
import ch.datatrans.payment.paymentmethods.CardNumberLength
import payment.ui.resources.IdRes
import payment.ui.resources.LayoutRes
import payment.ui.resources.StringResources
import java.util.Locale

/**
 * The card form: number, expiry (MM/YY) and CVV. Submitting runs the form's checks (one brand by
 * the BIN ranges, every field complete, the Luhn check digit); only a card passing them is sent.
 */
class PaymentFragment : Fragment() {
    /**
     * activityViewModels returns the host activity's instance, so pay results reach whatever the
     * activity observes on it.
     */
    val viewModel: PaymentViewModel by activityViewModels()
    val fragment: Fragment get() = this

    /**
     * These views are set in onViewCreated; calling setCardNumber or setExpiry before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var number: EditText
    private lateinit var expiry: EditText
    private lateinit var cvv: EditText
    private lateinit var error: TextView

    fun requireViewModel() = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(LayoutRes.dtpl_card_input, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        number = view.findViewById(IdRes.dtpl_card_number)
        expiry = view.findViewById(IdRes.dtpl_card_expiry)
        cvv = view.findViewById(IdRes.dtpl_card_cvv)
        error = view.findViewById(IdRes.dtpl_card_error)
        val model = TransactionRegistry.transactionModel
        // The model's payment must be set before this view is created; a null payment throws here.
        val payment = model.payment!!
        view.findViewById<Button>(IdRes.dtpl_card_submit).apply {
            // The amount is in minor units and is formatted with Locale.ROOT, so 1250 in CHF reads
            // "CHF 12.50" on any device.
            text = if (model.isRegistration) getString(StringResources.datatrans_sdk_confirm_registration_button)
            else getString(StringResources.datatrans_sdk_confirm_pay_amount_button,
                String.format(Locale.ROOT, "%s %.2f", payment.currency, payment.amount / 100.0))
            setOnClickListener { submit() }
        }
    }

    fun setCardNumber(cardNumber: String, scanned: Boolean) {
        number.setText(cardNumber)
    }

    fun setExpiry(month: Int, year: Int) {
        // The year is taken modulo 100, so month 3 of 2027 gives "03/27", which submit parses back
        // as 2000 + 27.
        expiry.setText(String.format(Locale.ROOT, "%02d/%02d", month, year % 100))
    }

    private fun submit() {
        // Spaces, dashes and all other non-digits are removed before the range lookup and the
        // length checks.
        val digits = number.text.toString().replace("[^0-9]".toRegex(), "")
        val brandInfo = CardBrandInfo(BinRangesRepository.rangesFor(digits))
        // The whole trimmed text must be one or two month digits, a slash and exactly two year
        // digits. "7/29" gives July 2029, while "13/29" and "07/2029" both give null.
        val expiryDate = Regex("(\\d{1,2})/(\\d{2})").matchEntire(expiry.text.toString().trim())
            ?.let { CardExpiryDate(it.groupValues[1].toInt(), 2000 + it.groupValues[2].toInt()) }
            ?.takeIf { it.month in 1..12 }
        // Only a brand with a single fixed length yields a number. Otherwise length is null, and
        // the number never counts as complete.
        val length = (brandInfo.getCardNumberLength() as? CardNumberLength.Unique)?.length
        val complete = expiryDate != null && digits.length == length && cvv.text.length == brandInfo.cvvLength
        val state = SubmitState(digits, brandInfo, complete)
        // When one brand matched and every field is complete, a rejection shows the
        // incorrect-number hint; any other rejection shows the general invalid-card message.
        if (!IsSubmitEnabled(state)()) {
            error.setText(if (brandInfo.isSingleBrand && complete) StringResources.datatrans_sdk_incorrect_number_hint
                else StringResources.datatrans_sdk_error_message_invalid_credit_card)
            error.visibility = View.VISIBLE
            return
        }
        // Hides any error left from an earlier attempt.
        error.visibility = View.GONE
        viewModel.pay(TransactionRegistry.transactionModel, Card(digits, expiryDate!!, cvv.text.toString()),
            brandInfo.paymentMethodType)
    }
}
