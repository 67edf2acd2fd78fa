package app.cardinput

import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import payment.CardOptions
import app.storage.AliasKeys
import com.google.gson.Gson
import java.util.Calendar

/**
 * Updates the stored usage entry of a saved payment method.
 * If the options carry saved data, the entry is removed,
 * else its use count is incremented and the current date is recorded.
 */
internal class SaveCardDataAction(
    private val cachedEntry: CardOptions?,
    private val owner: HttpGateway,
    private val savedMethod: SavedPaymentMethod,
) {
    suspend fun invoke() {
        val storage = owner.savedMethodStorage
        val alias = savedMethod.alias

        // When saved data is present the usage entry is dropped, not updated.
        if (cachedEntry?.savedData != null) { // it was saved with data
            storage.store.remove(AliasKeys.keyFor(alias), true)
        } else {
            // The loaded usage object is changed in place and then written back under the same
            // alias key that the remove branch uses.
            val optionData = storage.loadUsage(alias).apply {
                this.lastUsedDate = storage.dateFormatter.format(Calendar.getInstance().time)
                this.useCount++
            }
            storage.store.put(AliasKeys.keyFor(alias), Gson().toJson(optionData), true)
        }
    }
}
