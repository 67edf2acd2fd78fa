/*
 * A read-only holder that BinEntry.toBinRange builds for each matching range; rangesFor hands
 * these to the card form.
 */
package app.bins

import ch.datatrans.payment.paymentmethods.CardNumberLength
import ch.datatrans.payment.paymentmethods.PaymentMethodType

/**
 * A range of card-number prefixes (BIN range) of one card brand, with the brand's number length and
 * the positions after which the digits are grouped.
 */
internal class BinRange(
    private val paymentMethod: PaymentMethodType,
    private val cardNumberLength: CardNumberLength,
    private val formatPositions: List<Int>,
) {
    fun getPaymentMethod() = paymentMethod

    fun getCardNumberLength() = cardNumberLength

    fun getFormatPositions() = formatPositions
}
