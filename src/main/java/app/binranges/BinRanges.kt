/*
 * Keeps the card-number prefix ranges that typed numbers are matched against, in one shared static
 * list. The list starts as DEFAULT_RANGES. BinRangesLoader replaces it with the copy saved in
 * preferences, and refresh saves the data source's ranges and makes them current. rangesFor
 * filters the list with matches and converts each hit to a BinRange, so a short prefix can yield
 * several brands.
 */
package app.binranges

import android.content.Context
import android.content.SharedPreferences
import app.bins.BinRange
import ch.datatrans.payment.paymentmethods.CardNumberLength
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Card numbers from [start] to [end] (compared on their first [digits] digits) belong to [method]. */
data class BinEntry(val start: Long, val end: Long, val digits: Int, val method: String, val length: Int, val format: List<Int>) {

    /** Whether a number (or the start of one) can fall in this range. */
    fun matches(number: String): Boolean {
        // Compares only as many digits as both the number and the range have. For entry 51..55 on
        // 2 digits, "5" is compared as 5 against 51/10 and 55/10 (both 5) and matches, while "56"
        // is compared whole and fails.
        val n = minOf(number.length, digits)
        // An empty number matches every range.
        if (n == 0) return true
        // A non-digit among the compared characters makes toLong throw NumberFormatException.
        val prefix = number.substring(0, n).toLong()
        val shift = pow10(digits - n)
        return prefix >= start / shift && prefix <= end / shift
    }

    internal fun toBinRange() = BinRange(PaymentMethodType.fromIdentifier(method), CardNumberLength.Unique(length), format)

    private fun pow10(e: Int): Long = (1..e).fold(1L) { acc, _ -> acc * 10 }
}

/** The ranges kept in the app's preferences. */
class BinRangesStore(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("dtpl_bin_ranges", Context.MODE_PRIVATE)

    fun save(key: String, ranges: List<BinEntry>, commit: Boolean) {
        val editor = preferences.edit().putString(key, Gson().toJson(ranges))
        // commit writes synchronously; apply writes in the background.
        if (commit) editor.commit() else editor.apply()
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    fun load(key: String): List<BinEntry>? = preferences.getString(key, null)?.let {
        Gson().fromJson<List<BinEntry>>(it, object : TypeToken<List<BinEntry>>() {}.type)
    }
}

/** Makes the stored ranges the ones the card form looks numbers up in. */
class BinRangesLoader(private val store: BinRangesStore) {
    fun load() {
        // With nothing stored, current keeps its previous value.
        store.load(BinRangesRepository.KEY)?.let { BinRangesRepository.current = it }
    }
}

/** Where fresh ranges come from: the ranges the SDK ships. */
class BinRangesDataSource(context: Context) {
    fun fetch(): List<BinEntry> = BinRangesRepository.DEFAULT_RANGES
}

class BinRangesRepository(val store: Any, private val dataSource: BinRangesDataSource) {
    val defaultRanges: List<BinEntry> get() = DEFAULT_RANGES

    /** Stores the data source's ranges and uses them from now on. */
    fun refresh() {
        val ranges = dataSource.fetch()
        (store as BinRangesStore).save(KEY, ranges, false)
        // current is set right away, even while the background write started by apply is still
        // running.
        current = ranges
    }

    companion object {
        const val KEY = "BIN_RANGES_PREFERENCES_KEY"

        /** The card brands' public number prefixes, lengths and digit groups. */
        val DEFAULT_RANGES = listOf(
            BinEntry(4, 4, 1, "VISA", 16, listOf(4, 8, 12)),
            BinEntry(51, 55, 2, "MASTER_CARD", 16, listOf(4, 8, 12)),
            BinEntry(2221, 2720, 4, "MASTER_CARD", 16, listOf(4, 8, 12)),
            BinEntry(34, 34, 2, "AMERICAN_EXPRESS", 15, listOf(4, 10)),
            BinEntry(37, 37, 2, "AMERICAN_EXPRESS", 15, listOf(4, 10)),
            BinEntry(3528, 3589, 4, "JCB", 16, listOf(4, 8, 12)),
            BinEntry(6011, 6011, 4, "DISCOVER", 16, listOf(4, 8, 12)),
            BinEntry(65, 65, 2, "DISCOVER", 16, listOf(4, 8, 12)),
        )

        /**
         * Volatile, so a list assigned on one thread is seen by readers on other threads; the
         * shown code always replaces the list whole.
         */
        @Volatile
        var current: List<BinEntry> = DEFAULT_RANGES

        /** The ranges a card number (or its start) can belong to. */
        internal fun rangesFor(number: String): List<BinRange> = current.filter { it.matches(number) }.map { it.toBinRange() }
    }
}
