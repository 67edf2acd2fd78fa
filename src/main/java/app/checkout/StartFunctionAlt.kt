/*
 * Calls start on the typed PaymentViewModel receiver and returns Unit.
 */
package app.checkout

import kotlin.Unit
import functions.NoArgFunction

internal class StartFunctionAlt(private var receiver: PaymentViewModel) : NoArgFunction {
    override fun invoke(): Any {
        receiver.start()
        return Unit
    }
}
