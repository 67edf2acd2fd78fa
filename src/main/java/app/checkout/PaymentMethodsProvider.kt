/*
 * Turns the request's paymentmethod identifiers into PaymentMethodType values, in array order.
 */
package app.checkout

import ch.datatrans.payment.paymentmethods.PaymentMethodType
import functions.NoArgFunction

internal class PaymentMethodsProvider(private val response: InitResponse) : NoArgFunction {
    override fun invoke(): Any = buildList<PaymentMethodType> {
        val jsonMethods = response.request.getJsonArray("paymentmethod")
        for (i in 0 until jsonMethods.length()) {
            // Identifiers that fromIdentifier maps to null are dropped, so an unrecognised
            // identifier shrinks the list that SavedMethodProvider counts.
            val type = PaymentMethodType.fromIdentifier(jsonMethods.getString(i))
            if (type != null) {
                add(type)
            }
        }
    }
}
