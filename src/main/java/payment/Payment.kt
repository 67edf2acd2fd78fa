/*
 * Holds one transaction's amount and references; the extra read-only properties expose them under
 * other names, and password and sign are always null.
 */
package payment

/** The amount (in minor units) of a transaction, with its merchant and references. */
data class Payment(
    val merchantId: String,
    val amount: Int,
    val currency: String,
    val refno: String,
    val refno2: String?,
    val refno3: String?
) {
    /** The reference the split call sends; the transaction's refno. */
    val refTransId: String get() = refno
    val password: String? get() = null
    val sign: String? get() = null
    val description: String? get() = refno2
    val extraData: String? get() = refno3

    /** The saved-method list's toolbar title: the amount with its currency (the plainest title). */
    val title: String get() = String.format(java.util.Locale.ROOT, "%s %.2f", currency, amount / 100.0)
}
