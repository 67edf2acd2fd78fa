package app.checkout

import kotlin.Unit
import functions.NoArgFunction

internal class DoneNotifier(private val viewModel: PaymentViewModel) : NoArgFunction {
    override fun invoke(): Any {
        // Identical to ReadyNotifier: clears events, then posts Unit to resultState.
        viewModel.events.setValue(null)
        val result = Unit
        viewModel.resultState.setValue(result)
        return result
    }
}
