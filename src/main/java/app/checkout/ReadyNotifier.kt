package app.checkout

import kotlin.Unit
import functions.NoArgFunction

internal class ReadyNotifier(private val viewModel: PaymentViewModel) : NoArgFunction {
    override fun invoke(): Any {
        // Clears events, then publishes Unit to resultState and returns it.
        viewModel.events.setValue(null)
        val result = Unit
        viewModel.resultState.setValue(result)
        return result
    }
}
