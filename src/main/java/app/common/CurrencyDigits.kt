/*
 * Gives the number of minor-unit digits for a currency code: fixed lists mark codes with zero or
 * three digits, and any other code gets two.
 */
package app.common

/**
 * Determines the number of decimal fraction digits for a given currency.
 */
class CurrencyDigits(val amountMinor: Long, val currency: String) {
    /**
     * The map is built per instance, and lookups match exact case, so "jpy" is not found and falls
     * back to the default.
     */
    private val fractionDigitsByCurrency: Map<String, Int> = LinkedHashMap<String, Int>().apply {
        val numberOfZeroDigitsCurrencies = arrayOf(
            "BIF", "BYR", "CLF", "CLP", "DJF", "GNF",
            "ISK", "JPY", "KMF", "KRW", "PYG", "RWF",
            "UGX", "UYI", "VND", "VUV", "XAF", "XOF",
            "XPF"
        )
        for (numberOfZeroDigitsCurrency in numberOfZeroDigitsCurrencies) {
            this[numberOfZeroDigitsCurrency] = 0
        }

        val numberOfThreeDigitsCurrencies = arrayOf("BHD", "IQD", "JOD", "KWD", "LYD", "OMR", "TND")
        for (numberOfThreeDigitsCurrency in numberOfThreeDigitsCurrencies) {
            this[numberOfThreeDigitsCurrency] = 3
        }
    }

    fun getFractionDigits(): Int {
        // For example, "JPY" gives 0, "KWD" gives 3, and "EUR" is unlisted and gives 2.
        return fractionDigitsByCurrency[currency] ?: DEFAULT_FRACTION_DIGITS
    }

    companion object {
        private const val DEFAULT_FRACTION_DIGITS = 2
    }
}
