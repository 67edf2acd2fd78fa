/*
 * Binds the suspend call loadBinRanges to one PaymentActivity as an invocable object.
 */
package app.payment2

/** Runs [loadBinRanges] for the activity. */
internal class LoadBinRangesCoroutine(private val activity: PaymentActivity) {
    suspend operator fun invoke() = loadBinRanges(activity)
}
