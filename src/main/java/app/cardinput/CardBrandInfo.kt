/*
 * Derives card-input display and validation settings from the BIN ranges that match the entered
 * digits. Exactly one range yields that brand's CVV length, logo, number length and format
 * positions. Otherwise values fall back to shared ones or defaults, and an empty list adds an
 * unknown-card logo and hint.
 */
package app.cardinput

import androidx.annotation.StringRes
import app.bins.BinRange
import app.res.R
import ch.datatrans.payment.paymentmethods.CardNumberLength
import ch.datatrans.payment.paymentmethods.PaymentMethodType

internal class CardBrandInfo(possibleBINRanges: List<BinRange>) {

    val isSingleBrand: Boolean
    val cvvLength: Int
    val paymentMethodType: PaymentMethodType?
    val logos: List<Int>

    @StringRes
    val hintResId: Int?
    private val cardNumberLength: CardNumberLength
    val formatPositions: List<Int>

    fun getCardNumberLength() = cardNumberLength

    init {
        if (possibleBINRanges.size == 1) {
            val binRange = possibleBINRanges.first()
            isSingleBrand = true
            cvvLength = binRange.getPaymentMethod().cvvLength
            paymentMethodType = binRange.getPaymentMethod()
            logos = listOf(binRange.getPaymentMethod().logo)
            hintResId = null
            cardNumberLength = binRange.getCardNumberLength()
            formatPositions = binRange.getFormatPositions()
        } else {
            val noResults = possibleBINRanges.isEmpty()
            isSingleBrand = false
            // The CVV length stays zero until a single brand is settled.
            cvvLength = 0
            paymentMethodType = null
            logos = if (noResults) {
                listOf(unknownCardResId)
            } else {
                // Brands that share a logo show it only once.
                possibleBINRanges.map { it.getPaymentMethod().logo }.distinct()
            }
            hintResId = if (noResults) R.string.datatrans_sdk_unknown_card_hint else null
            // Several ranges keep their number length only if all of them agree. For example, two
            // ranges with different lengths fall back to Unique(16).
            cardNumberLength = when (possibleBINRanges.map { it.getCardNumberLength() }
                .distinct().size == 1) {
                true -> possibleBINRanges.first().getCardNumberLength()
                false -> CardNumberLength.Unique(16)
            }
            // Format positions likewise fall back to 4, 8 and 12 unless all ranges share one list.
            formatPositions = when (possibleBINRanges.map { it.getFormatPositions() }
                .distinct().size == 1) {
                true -> possibleBINRanges.first().getFormatPositions()
                false -> listOf(4, 8, 12)
            }
        }
    }

    companion object {
        val unknownCardResId = R.drawable.dtpl_unknown_card
    }
}
