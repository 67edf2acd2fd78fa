package app.checkout

import app.core.VoidResult
import functions.NoArgFunction

/**
 * Same as StartFunction, but typed, so no runtime cast is needed.
 */
internal class StartFunctionAlt(private var receiver: PaymentViewModel) : NoArgFunction {
    override fun invoke(): Any {
        receiver.start()
        return VoidResult.INSTANCE
    }
}
