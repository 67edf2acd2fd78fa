package app.checkout

import app.core.VoidResult
import functions.NoArgFunction

internal class DoneNotifier(private val viewModel: PaymentViewModel) : NoArgFunction {
    override fun invoke(): Any {
        // Identical to ReadyNotifier: clears events, then posts VoidResult to resultState.
        viewModel.events.setValue(null)
        val result = VoidResult.INSTANCE
        viewModel.resultState.setValue(result)
        return result
    }
}
