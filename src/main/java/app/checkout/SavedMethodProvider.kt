/*
 * Yields a saved payment method only when the request has aliasCC, otherwise null.
 */
package app.checkout

import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import functions.NoArgFunction

internal class SavedMethodProvider(private val response: InitResponse) : NoArgFunction {
    override fun invoke(): Any? {
        val method: SavedPaymentMethod?
        if (response.request.has("aliasCC")) {
            // Alias payments need exactly one recognised payment method, and zero or several throw
            // IllegalStateException. The whole request JSON then feeds SavedPaymentMethod.create.
            check(response.paymentMethods.value.size == 1) {
                "More than one payment method given for alias payment"
            }
            method = SavedPaymentMethod.create(response.request.toString())
        } else {
            method = null
        }
        return method
    }
}
