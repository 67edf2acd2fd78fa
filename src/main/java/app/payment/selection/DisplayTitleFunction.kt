/*
 * Adapts a saved method's title lookup to the one-argument function shape.
 */
package app.payment.selection

import android.content.Context
import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import functions.OneArgFunction

/**
 * Function reference to [SavedPaymentMethod.getDisplayTitle] of a single [SavedPaymentMethod].
 */
internal class DisplayTitleFunction(
    private val method: SavedPaymentMethod,
) : OneArgFunction {
    override fun invoke(context: Any?): Any {
        // The argument must be a non-null Context, otherwise the cast throws.
        return method.getDisplayTitle((context as Context))
    }
}
