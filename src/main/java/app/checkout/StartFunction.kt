/*
 * Starts the PaymentViewModel receiver and returns Unit; any other receiver type throws
 * ClassCastException.
 */
package app.checkout

import kotlin.Unit
import functions.NoArgFunction

internal class StartFunction(private var receiver: Any) : NoArgFunction {
    override fun invoke(): Any {
        (receiver as PaymentViewModel).start()
        return Unit
    }
}
