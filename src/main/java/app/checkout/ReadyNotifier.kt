package app.checkout

import app.core.VoidResult
import functions.NoArgFunction

internal class ReadyNotifier(private val viewModel: PaymentViewModel) : NoArgFunction {
    override fun invoke(): Any {
        // Clears events, then publishes VoidResult to resultState and returns it.
        viewModel.events.setValue(null)
        val result = VoidResult.INSTANCE
        viewModel.resultState.setValue(result)
        return result
    }
}
